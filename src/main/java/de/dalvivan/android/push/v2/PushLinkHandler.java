/*
 * Turns a push payload bundle into an Intent that opens MainActivity on the payload's deeplink
 * value. It returns null and reports through ExceptionUtils when the key is absent, when its value
 * is null or when building the Intent throws.
 */
package de.dalvivan.android.push.v2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.utils.ExceptionUtils;

/**
 * Last step in trying to extract data required to handle payloads on Push Messages.
 *
 */

public class PushLinkHandler {

    private static final String KEY_DEEPLINK = "deeplink";

    static Intent extractIntent(Bundle data, Context context) {
        // A present key with a null value passes this check and is reported by doHandle as a NULL
        // deeplink instead.
        if (data.containsKey(KEY_DEEPLINK)) {
            return doHandle(data.getString(KEY_DEEPLINK), context);
        } else {
            ExceptionUtils.logAndSend("Invalid data: " + data.keySet());
            return null;
        }
    }


    private static Intent doHandle(String deeplink, Context context) {
        if (deeplink == null) {
            ExceptionUtils.logAndSend("NULL deeplink");
            return null;
        } else {
            try {
                Intent intent;
                Uri deeplinkUri = Uri.parse(deeplink);

                intent = new Intent(context, MainActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                MainActivity.encodeDeeplink(deeplink, intent);
                intent.setData(deeplinkUri);
                // setFlags replaces any flags already on the intent; NEW_TASK is needed because
                // the caller's context need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                return intent;
            } catch (Exception e) {
                ExceptionUtils.logAndSend(e);
                return null;
            }
        }
    }




}
