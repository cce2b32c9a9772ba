// Stand-in for the Accengage SDK (com.ad4screen.sdk.A4S), which no registry serves. Compile-only: the app no longer
// calls Accengage; these members only keep push/v2 compiling and do nothing harmful if called.
package com.ad4screen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ad4screen.sdk.service.modules.profile.DeviceInformation;
import com.ad4screen.sdk.service.modules.push.NotificationClientCreator;

import java.util.Map;

public class A4S {

    private static A4S instance;

    public static synchronized A4S get(Context context) {
        if (instance == null) {
            instance = new A4S();
        }
        return instance;
    }

    /** No Accengage process runs beside the app. */
    public static boolean isInAccengageProcess(Context context) {
        return false;
    }

    public static Bundle getPushBundleFromMap(Map<String, String> data) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    public void setNotificationClientCreator(Class<? extends NotificationClientCreator> creator) {
    }

    public void setIntent(Intent intent) {
    }

    public void startActivity(Activity activity) {
    }

    public void stopActivity(Activity activity) {
    }

    public void updateDeviceInformation(DeviceInformation deviceInformation) {
    }

    public void setOptinData(Context context, OptinType optinType) {
    }

    /** No message is an Accengage push without the Accengage service. */
    public boolean isAccengagePush(Bundle bundle) {
        return false;
    }

    public void handlePushMessage(Bundle bundle) {
    }
}
