/*
 * Static facade over the A4S SDK that holds no state of its own; each call fetches the SDK with
 * A4S.get on the given context. init applies the opt-in choice from user settings and registers
 * MyNotificationClientCreator. The lifecycle methods forward an activity's new intent, resume and
 * pause. sendTags copies string pairs into one DeviceInformation and sends them in a single
 * update.
 */
package de.dalvivan.android.push.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.OptinType;
import com.ad4screen.sdk.service.modules.profile.DeviceInformation;

import de.dalvivan.android.Application;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.Timber;

import java.util.HashMap;

public class AccWrapper {

    /**
     * Opt-in is set before the notification creator class is registered.
     */
    public static void init(Context context) {
        updateOptinStatus(context);
        A4S.get(context).setNotificationClientCreator(MyNotificationClientCreator.class);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Timber.v(false, "onNewIntent()");
        A4S.get(activity).setIntent(intent);
    }

    /**
     * Paired with onPause: startActivity here and stopActivity there, for the same activity
     * instance.
     */
    public static void onResume(Activity activity) {
        Timber.v(false, "onResume()");
        A4S.get(activity).startActivity(activity);
    }

    public static void onPause(Activity activity) {
        Timber.v(false, "onPause()");
        A4S.get(activity).stopActivity(activity);
    }

    public static boolean isInA4SProcess(Application application) {
        return A4S.isInAccengageProcess(application);
    }

    public static void sendTags(Context context, HashMap<String, String> tagMap) {
        Timber.i(false, "sendTags()");
        DeviceInformation deviceInformation = new DeviceInformation();
        // Each key's value is read again with get; an empty map still sends an empty
        // DeviceInformation update.
        for (String key : tagMap.keySet()) {
            Timber.d(false, "%s == %s", key, tagMap.get(key));
            deviceInformation.set(key, tagMap.get(key));
        }
        A4S.get(context).updateDeviceInformation(deviceInformation);
    }

    /**
     * YES only when user settings report the toggle enabled, NO otherwise; call again after that
     * setting changes to update the SDK.
     */
    public static void updateOptinStatus(Context context) {
        A4S.get(context).setOptinData(context,
                UserSettings.getInstance().isUserCentricsAccengageEnabled(context) ? OptinType.YES : OptinType.NO);
    }
}
