/*
 * Wraps the Airship singleton for the push layer: consent toggles, channel tags, contact identity
 * and deep link routing. Every method goes through UAirship.shared(), so Airship must be
 * initialized before any of them runs.
 */
package de.dalvivan.android.push.airship;

import android.content.Context;
import android.net.Uri;

import com.urbanairship.UAirship;
import com.urbanairship.channel.TagEditor;

import de.dalvivan.android.utils.DeeplinkParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Push SDK for Accengage release from Airship.
 *
 */
public class AirshipPushWrapper {

    public static void updateConsent(boolean isOptInEnabled) {
        // Airship privacy feature flags toggled together with the opt-in
        if (isOptInEnabled) {
            // The same three privacy features are enabled or disabled as one set, and user
            // notifications then follow the same flag.
            UAirship.shared().getPrivacyManager().enable(4, 16, 32);
        } else {
            UAirship.shared().getPrivacyManager().disable(4, 16, 32);
        }
        UAirship.shared().getPushManager().setUserNotificationsEnabled(isOptInEnabled);
    }

    public static void sendTags(HashMap<String, Boolean> tags) {
        // All adds and removes go into one editor and take effect together at apply(); tags not in
        // the map keep their current state on the channel.
        TagEditor editor = UAirship.shared().getChannel().editTags();
        for (Map.Entry<String, Boolean> entry : tags.entrySet()) {
            if (entry.getValue()) {
                editor.addTag(entry.getKey());
            } else {
                editor.removeTag(entry.getKey());
            }
        }
        editor.apply();
    }

    public static void changeUserID(String userUuid) {
        if (userUuid != null) {
            UAirship.shared().getContact().identify(userUuid);
        } else {
            UAirship.shared().getContact().reset();
        }
    }


    public static void setupDeeplinkHandling(Context context) {
        // The listener captures the given context, hands each link to DeeplinkParser and returns
        // true for every link, reporting it as handled.
        UAirship.shared().setDeepLinkListener(s -> {
            // parse those deeplinks
            DeeplinkParser.parseDeeplink(Uri.parse(s), context);
            return true;
        });
    }

}
