package de.dalvivan.android.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

/**
 * BroadcastReceiver should receive all button clicks from PendingIntent attached to Notification Views.
 *
 * Observing:
 * - ACTION_BUTTON_CLICK: After clicking the message button, use this class to propagate the click.
 * - ACTION_DISMISSED: Standard method to being notified when the notification is dismissed
 */
public class NotificationInteractionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            ExceptionUtils.logAndSend(new IllegalArgumentException("intent == null"));
            return;
        }

        Timber.d(false, "onReceive, action == %s", intent.getAction());

        if (intent.getAction() == null) {
            ExceptionUtils.logAndSend("NULL action ");
            return;
        }

        if (intent.getAction().equals(NotificationController.ACTION_BUTTON_CLICK)) {

            EventBusImpl.post(new NotificationButtonClickEvent());
        } else if (intent.getAction().equals(NotificationController.ACTION_DISMISSED)) {

            EventBusImpl.post(new NotificationDismissedEvent());
        } else {
            ExceptionUtils.logAndSend("unkown action " + intent.getAction());
        }
    }
}
