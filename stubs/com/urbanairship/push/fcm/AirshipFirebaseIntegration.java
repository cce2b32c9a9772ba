// Stand-in for Urban Airship's FCM bridge (com.urbanairship.push.fcm.AirshipFirebaseIntegration). An Airship push
// is a data message with "com.urbanairship.*" keys; its deep link is the "^d" (or "deep_link_action") entry of the
// JSON under "com.urbanairship.actions", handed to the app's DeepLinkListener on the main thread.
package com.urbanairship.push.fcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.UAirship;
import com.urbanairship.actions.DeepLinkListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class AirshipFirebaseIntegration {

    private static final String KEY_ACTIONS = "com.urbanairship.actions";

    public static void processMessageSync(Context context, RemoteMessage message) {
        Map<String, String> data = message.getData();
        String actions = data.get(KEY_ACTIONS);
        if (actions == null || !UAirship.isFlying()) {
            return;
        }
        final String deepLink;
        try {
            JSONObject json = new JSONObject(actions);
            deepLink = json.has("^d") ? json.getString("^d") : json.optString("deep_link_action", null);
        } catch (JSONException e) {
            return;
        }
        final DeepLinkListener listener = UAirship.shared().getDeepLinkListener();
        if (deepLink == null || listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onDeepLink(deepLink);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> listener.onDeepLink(deepLink));
        }
    }

    public static void processNewToken(Context context, String token) {
        if (UAirship.isFlying()) {
            UAirship.shared().getPushManager().setPushToken(token);
        }
    }
}
