/*
 * Foreground service whose notification carries a stop button that sends an action back to this
 * same service. WdwSdkWrapper binds to it, sets itself as the WdwControls callback and calls
 * startForeground. A later stop-button intent reaches onStartCommand, which stops the service and
 * forwards the stop request to that callback. The service holds no monitoring state of its own.
 */
package de.dalvivan.android.wdw.sdk;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.utils.Timber;

/**
 * Foreground Service wrapping SDK by Bosch Sicherheitssysteme
 *
 * @see WdwSdkWrapper
 */
public class WdwAndroidService extends Service {

  /**
   * Action set on the notification button's intent; onStartCommand compares incoming actions
   * against it.
   */
  public static final String STOP_BUTTON_CLICK = "de.dalvivan.android.wdw.stop_button_click";

  /** We are not interested in this request code at all, so for all PendingIntents its value = 42. */
  private static final int IGNORED_REQUEST_CODE = 42;

  /**
   * Hands this instance to a binding client, which then calls setCallback and startForeground
   * directly.
   */
  private IBinder binder = new ServiceBinder();
  private WdwControls callback;

  public static void start(Context context) {
    context.startService(new Intent(context, WdwAndroidService.class));
  }

  public class ServiceBinder extends Binder {
    public WdwAndroidService getService() {
      return WdwAndroidService.this;
    }
  }

  private static Notification createNotification(Context context) {
    // A custom RemoteViews layout lets the notification carry its own stop button.
    RemoteViews view = new RemoteViews(
        Application.getApplication().getPackageName(), R.layout.layout_wdw_notification_service);
    view.setOnClickPendingIntent(R.id.layout_wdw_notification_button, buildPendingIntent(context));

    return new NotificationCompat.Builder(context, "channel_id_wdw")
        .setContentTitle(context.getText(R.string.wdw_service_title))
        .setContentText(context.getText(R.string.wdw_service_message))
        .setContent(view)
        .setSmallIcon(R.drawable.ic_wdw_statusbar_active)
        .build();
  }

  private static PendingIntent buildPendingIntent(Context context) {
    Intent intent = new Intent(context, WdwAndroidService.class);
    intent.setAction(STOP_BUTTON_CLICK);
    // The intent and request code are the same on each call, so FLAG_UPDATE_CURRENT reuses one
    // PendingIntent rather than creating another.
    return PendingIntent.getService(
        context, IGNORED_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public void setCallback(WdwControls callback) {
    this.callback = callback;
  }

  public void startForeground() {
    final int SERVICE_ID = 2;
    // Android requires a nonzero id for a foreground notification; 2 identifies this one.
    startForeground(SERVICE_ID, createNotification(this));
  }

  public void stopForeground() {
    // Passing true also removes the notification.
    stopForeground(true);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Timber.v(false, "onCreate()");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Timber.v(false, "onDestroy()");
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent is only logged and changes nothing.
    if (intent != null) {
      Timber.v(false, "onStartCommand() - intent == " + intent);
      String action = intent.getAction();
      if (STOP_BUTTON_CLICK.equals(action)) {
        // The service stops first and then the wrapper is told; false leaves the user's saved
        // setting unchanged. The callback is null if no client has bound and set it.
        stopSelf();
        if (callback != null) {
          callback.onStopRequested(false);
        } else {
          Timber.w(false, "callback == null, can't pass stop request to SDK");
        }
      }
    } else {
      Timber.v(false, "onStartCommand() | with NULL intent");
    }
    // START_NOT_STICKY stops the system from recreating the service after it kills it, so the
    // service only runs again through a new start or bind.
    return START_NOT_STICKY;
  }
}
