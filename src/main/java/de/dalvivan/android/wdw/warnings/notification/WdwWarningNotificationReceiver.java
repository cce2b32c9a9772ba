/*
 * Handles the broadcasts sent by the warning notification's PendingIntents. onReceive injects
 * tracking, checks that the intent carries one of the two known actions and reads the attached
 * WdwWarning, then handleIntent either opens WdwWarningActivity for a click or, for a dismissal,
 * tracks it as CANCELLED and posts a WdwNotificationCancelledEvent so the notification controller
 * stops its auto-dismiss timer. Invalid intents are reported through ExceptionUtils and otherwise
 * ignored.
 */
package de.dalvivan.android.wdw.warnings.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.sdk.WdwWarning;
import de.dalvivan.android.wdw.tracking.WdwTracking;
import de.dalvivan.android.wdw.warnings.WdwWarningActivity;

import javax.inject.Inject;

public class WdwWarningNotificationReceiver extends BroadcastReceiver {
  /**
   * Written by addArguments and read by extractWarning; being private, no other class reads the
   * extra by this key.
   */
  private static final String KEY_WARNING = "key_warning";

  @Inject WdwTracking wdwTracking;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Injected on every broadcast, before wdwTracking is used in handleIntent.
    DaggerSingleton.get(context).wdwComponent.inject(this);

    // The action is checked first because validateAction also rejects a null intent, which
    // extractWarning would otherwise dereference.
    if (validateAction(intent)) {
      WdwWarning warning = extractWarning(intent);
      if (warning != null) {
        handleIntent(intent.getAction(), warning, context);
      } else {
        Timber.v(false, "invalid intent, do nothing");
      }
    }
  }

  /**
   * handle clicks onto the notification or the dismissal of the notification
   *
   * @param action action attached to intent -> one of {@link WdwWarningNotificationController#CANCEL} or {@link WdwWarningNotificationController#CLICK}
   * @param warning warning that is attached to the notification
   * @param context context of broadcast
   */
  private void handleIntent(String action, WdwWarning warning, Context context) {
    Timber.v(false, "handleIntent() | action = %s, warning = %s", action, warning);

    if (TextUtils.equals(action, WdwWarningNotificationController.CLICK)) {
      context.startActivity(WdwWarningActivity.buildIntent(context, warning, true));
    } else if (TextUtils.equals(action, WdwWarningNotificationController.CANCEL)) {
      Timber.v(false, "onTimerCancel(%s)", warning);

      wdwTracking.trackWarningNotification(warning, WdwTracking.WdwWarningNotificationAction.CANCELLED);
      // Posting this event keeps the controller's timer from later cancelling a notification the
      // user already dismissed and tracking it again as DISMISSED.
      EventBusImpl.post(new WdwNotificationCancelledEvent(warning.getType()));
    } else {
      Timber.e("unkown action: %s" + action);
    }
  }

  private WdwWarning extractWarning(Intent intent) {
    if (!intent.hasExtra(KEY_WARNING)) {
      ExceptionUtils.logAndSend("KEY_WARNING has no entry");
      return null;
    }

    // A present key can still hold null, which is reported separately; null is returned in both
    // cases and onReceive then does nothing.
    WdwWarning warning = intent.getParcelableExtra(KEY_WARNING);
    if (warning == null) {
      ExceptionUtils.logAndSend("warning object == null");
    }

    return warning;
  }

  private boolean validateAction(Intent intent) {
    if (intent == null) {
      ExceptionUtils.logAndSend(new IllegalArgumentException("intent == null"));
      return false;
    }
    if (intent.getAction() == null) {
      ExceptionUtils.logAndSend("no action");
      return false;
    }

    String action = intent.getAction();

    Timber.d(false, "onReceive, action == %s", action);

    if (TextUtils.equals(action, WdwWarningNotificationController.CLICK) || TextUtils.equals(action, WdwWarningNotificationController.CANCEL)) {
      return true;
    } else {
      ExceptionUtils.logAndSend("unkown action " + intent.getAction());
      return false;
    }
  }

  /**
   * add arguments to intent, needed to load the data extras from the intent in {@link WdwWarningNotificationReceiver}.
   */
  static Intent addArguments(Intent intent, WdwWarning warning) {
    // Writes into and returns the same intent, so callers may use either reference.
    intent.putExtra(WdwWarningNotificationReceiver.KEY_WARNING, warning);
    return intent;
  }
}
