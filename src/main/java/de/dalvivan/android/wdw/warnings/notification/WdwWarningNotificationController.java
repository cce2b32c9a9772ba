/*
 * Shows a custom notification for each detected WdwWarning and removes it again after a delay from
 * the settings, tracking its creation and auto-dismissal. showNotification posts the notification
 * and schedules a per-type timer on a Handler; the notification's click and delete PendingIntents
 * go to WdwWarningNotificationReceiver, which on delete posts a WdwNotificationCancelledEvent that
 * this class takes from the event bus to drop the timer. The two maps keyed by warning type are
 * the shared state, and register must be called for the cancellation path to reach this object.
 */
package de.dalvivan.android.wdw.warnings.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import de.dalvivan.android.R;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.sdk.WdwWarning;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.tracking.WdwTracking;

import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WdwWarningNotificationController {
  /**
   * The receiver accepts only these two actions; they also keep the click and delete
   * PendingIntents of one type apart, since both use the same request code.
   */
  static final String CLICK = "de.dalvivan.android.wdw.warnings.click";
  static final String CANCEL = "de.dalvivan.android.wdw.warnings.cancel";

  @Inject WdwSettingsImplementation wdwSettings;
  @Inject WdwTracking wdwTracking;

  private final Handler handler;
  private final Context context;
  private final NotificationManager notificationManager;
  /**
   * Filled only in the constructor (SELF 3, OTHER 4), so a new warning of a type replaces that
   * type's visible notification instead of adding a second one.
   */
  private final HashMap<WdwWarning.Type, Integer> notificationIds = new HashMap<>();
  /**
   * Holds only the latest timer per type; a second showNotification for the same type removes the
   * earlier runnable from the handler before overwriting the entry.
   */
  private HashMap<WdwWarning.Type, Runnable> runnables = new HashMap<>();

  public WdwWarningNotificationController(Context context) {
    // Injection comes first so wdwSettings and wdwTracking are set before any notification is
    // shown.
    DaggerSingleton.get(context).wdwComponent.inject(this);

    this.context = context;
    this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    this.notificationIds.put(WdwWarning.Type.SELF, 3);
    this.notificationIds.put(WdwWarning.Type.OTHER, 4);
    // The Handler binds to the looper of the constructing thread, so the timers run there and the
    // constructor needs a thread with a looper.
    this.handler = new Handler();
  }

  /**
   * subscribe to event bus
   */
  public void register() {
    EventBusImpl.register(this);
  }

  /**
   * unregister from event bus
   */
  public void unregister() {
    EventBusImpl.unregister(this);
  }

  /**
   * build remote view for notification
   *
   * @param type type of warning
   * @return remote view instance
   */
  private RemoteViews createRemoteViews(WdwWarning.Type type) {
    final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_wdw_notification_warning);

    // A type other than SELF or OTHER keeps the layout's own subtitle and icon.
    switch (type) {
      case SELF: {
        remoteViews.setTextViewText(R.id.layout_wdw_notification_warning_subtitle, context.getString(R.string.wdw_warning_notification_message_self));
        remoteViews.setImageViewResource(R.id.layout_wdw_notification_icon, R.drawable.ic_wdw_notification_self);
        break;
      }
      case OTHER: {
        remoteViews.setTextViewText(R.id.layout_wdw_notification_warning_subtitle, context.getString(R.string.wdw_warning_notification_message_other));
        remoteViews.setImageViewResource(R.id.layout_wdw_notification_icon, R.drawable.ic_wdw_notification_other);
        break;
      }
    }
    return remoteViews;
  }

  /**
   * create notification to be displayed
   *
   * @param warning warning that was detected
   * @return notification instance
   */
  private Notification createNotification(WdwWarning warning) {
    // Starts with the OTHER icon so a type without a case, which is only logged, still gets a
    // valid small icon.
    int smallIconId = R.drawable.ic_wdw_statusbar_alert_other;

    switch (warning.getType()) {
      case SELF: {
        smallIconId = R.drawable.ic_wdw_statusbar_alert_self;
        break;
      }
      case OTHER: {
        smallIconId = R.drawable.ic_wdw_statusbar_alert_other;
        break;
      }
      default: {
        Timber.w(false, "missing case for type %s", warning.getType());
        break;
      }
    }

    return new NotificationCompat.Builder(context, "channel_id_wdw")
            .setContentTitle(context.getText(R.string.wdw_service_title))
            .setContentIntent(buildPendingIntent(CLICK, warning))
            .setContentText(context.getText(R.string.wdw_service_message))
            .setContent(createRemoteViews(warning.getType()))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(smallIconId)
            .setDeleteIntent(buildPendingIntent(CANCEL, warning))
            .setAutoCancel(true)
            .build();
  }

  private PendingIntent buildPendingIntent(String action, WdwWarning warning) {
    final Intent intent = new Intent(action);
    intent.setClass(context, WdwWarningNotificationReceiver.class);
    final Intent pi = WdwWarningNotificationReceiver.addArguments(intent, warning);
    // The request code is the type's ordinal and FLAG_UPDATE_CURRENT is set, so a later warning of
    // the same type reuses this PendingIntent and replaces its warning extra; only the action
    // separates the click intent from the delete intent.
    return PendingIntent.getBroadcast(context, warning.getType().ordinal(), pi, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * show notification after warning was detected
   *
   * @param warning warning that was detected
   */
  public void showNotification(final WdwWarning warning) {
    Timber.v(false, "showNotification() | warning: %s", warning.toString());

    // Without this removal the old runnable would still fire, cancel the new notification under
    // the same id too early and track an extra DISMISSED.
    final Runnable previous = runnables.get(warning.getType());
    if (previous != null) {
      handler.removeCallbacks(previous);
    }
    runnables.put(warning.getType(), new Runnable() {
      @Override
      public void run() {
        Timber.v(false, "onTimerFinish(%s)", warning);

        // The runnable stays in the map after it has run.
        notificationManager.cancel(notificationIds.get(warning.getType()));
        wdwTracking.trackWarningNotification(warning, WdwTracking.WdwWarningNotificationAction.DISMISSED);
      }
    });

    // postDelayed takes the offset from getAutoDismissOffset as milliseconds, and the timer is
    // scheduled before the notification is posted.
    handler.postDelayed(runnables.get(warning.getType()), wdwSettings.getAutoDismissOffset());

    notificationManager.notify(notificationIds.get(warning.getType()), createNotification(warning));
    wdwTracking.trackWarningNotification(warning, WdwTracking.WdwWarningNotificationAction.CREATED);
  }

  /**
   * on receiving a warning cancellation, the timer will be cancelled so that the notification does not get cancelled.
   *
   * @param event event
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onWdwNotificationCancelledEvent(WdwNotificationCancelledEvent event) {
    Timber.v(false, "onWdwNotificationCancelledEvent() | warning type = %s", event.type);

    // Called on an event bus background thread; removeCallbacks may be used from any thread. If no
    // notification of this type was shown yet, there is nothing to remove and only an error is
    // logged.
    Runnable runnable = runnables.get(event.type);
    if (runnable != null) {
      handler.removeCallbacks(runnable);
    } else {
      Timber.e("runnable == null, can't remove callback from handler!");
    }
  }
}
