// Stand-in for the Bosch WDW SDK's push entry (com.bosch.wdw.WDWFirebaseMessagingService), which no registry
// serves. A WDW push is a data message whose "wdw_warning" entry names a WarningEvent.WarningType (NoWWD, IAmWWD,
// WWDInFront); it reaches the callback of the client built last while that client monitors. Other pushes are ignored.
package com.bosch.wdw;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class WDWFirebaseMessagingService {

    public static final String KEY_WARNING = "wdw_warning";

    public static void forwardPushMessageToSDK(RemoteMessage remoteMessage, Context context) {
        String warning = remoteMessage.getData().get(KEY_WARNING);
        WDWClient client = WDWClient.current;
        if (warning == null || client == null) {
            return;
        }
        for (WarningEvent.WarningType type : WarningEvent.WarningType.values()) {
            if (type.name().equals(warning)) {
                client.onWarning(type);
            }
        }
    }
}
