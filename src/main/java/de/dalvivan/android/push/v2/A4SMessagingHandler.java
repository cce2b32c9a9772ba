/*
 * Routes incoming Firebase messages: a message with a data payload is turned into a Bundle and
 * posted to a handler on the main looper, where the A4S SDK checks whether the bundle is its own
 * push and, if so, handles it. Messages whose data map is empty are only logged with their
 * notification body. The context given to the constructor is read later, on the main thread, each
 * time a posted message is handled.
 */
package de.dalvivan.android.push.v2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ad4screen.sdk.A4S;
import com.google.firebase.messaging.RemoteMessage;

import de.dalvivan.android.utils.Timber;

public class A4SMessagingHandler {

    private Context context;

    public A4SMessagingHandler(Context context) {
        this.context = context;
    }

    public void handleMessage(final RemoteMessage remoteMessage) {
        Timber.i(false, "handleMessage() %s", remoteMessage);
        if (remoteMessage.getData().isEmpty()) {
            Timber.d(false, "Notification message: body=" + ((remoteMessage.getNotification() != null) ? remoteMessage.getNotification().getBody() : "null"));
        } else {
            // obtainMessage binds the message to mHandler, so sendToTarget queues it there and the
            // SDK work runs later on the main thread, whatever thread called handleMessage.
            Message m = mHandler.obtainMessage();
            m.setData(A4S.getPushBundleFromMap(remoteMessage.getData()));
            m.sendToTarget();
        }
    }

    /**
     * Bound to the main looper, so the callback runs on the UI thread no matter which thread built
     * this object.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The application context is passed, so the SDK instance is not tied to whatever
            // context this object was built with.
            A4S a4S = A4S.get(context.getApplicationContext());
            Bundle bundle = msg.getData();

            // We check if this message is an Accengage push message
            if (a4S.isAccengagePush(bundle)) {
                // We let Accengage handle this message
                a4S.handlePushMessage(bundle);
            } else {
                Timber.i(false, "nonAccengageMessage() %s", msg);
            }
        }
    };
}
