/*
 * Maps the app's push settings onto AirshipPushWrapper calls. init sends the category tags only
 * while UserSettings reports the initial write as pending, clears that flag afterwards, and
 * installs deep link handling on every call. Tags come from the consent flag combined with three
 * per-category switches, and updateOptinStatus pushes that same consent flag to Airship.
 */
package de.dalvivan.android.push;

import android.content.Context;

import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.push.airship.AirshipPushWrapper;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.Timber;

import java.util.HashMap;

/**
 * Abstraction layer for the used push framework.
 *
 */
public class PushWrapper {

    /**
     * These strings go to Airship verbatim as tag names, and sendTags only touches keys in the
     * map, so a renamed tag would leave the old one on existing channels.
     */
    private static final String TAG_IDENTIFIER_NEWS = "brk_news";
    private static final String TAG_IDENTIFIER_EDITORIAL = "editor";
    private static final String TAG_IDENTIFIER_CAMPAIGN =  "camp";

    public static void init(Context context) {
        Timber.v(false, "init()");
        // The flag is cleared only after sendTags returns, so an exception while sending leaves it
        // pending and the next init tries again.
        if (UserSettings.getInstance().isInitialPushSettingWritePending(context)) {
            sendTags(context);
            UserSettings.getInstance().setInitialPushSettingWriteNotPending(context);
        }
        AirshipPushWrapper.setupDeeplinkHandling(context);
    }

    /**
     * With consent off every value is false, so sendTags removes all three tags; with consent on,
     * news on and the other two off, brk_news is added while editor and camp are removed.
     */
    private static HashMap<String, Boolean> getTags(Context context) {
        UserSettings settings = UserSettings.getInstance();
        boolean isOptInEnabled = settings.isUserCentricsAccengageEnabled(context);
        boolean isEditorialChecked = isOptInEnabled && settings.isPushEnabledEditorial(context);
        boolean isNewsChecked = isOptInEnabled && settings.isPushEnabledNews(context);
        boolean isCampaignChecked = isOptInEnabled && settings.isPushEnabledCampaign(context);
        HashMap<String, Boolean> tags = new HashMap<>();
        tags.put(TAG_IDENTIFIER_NEWS, isNewsChecked);
        tags.put(TAG_IDENTIFIER_EDITORIAL, isEditorialChecked);
        tags.put(TAG_IDENTIFIER_CAMPAIGN, isCampaignChecked);
        return tags;
    }

    public static void sendTags(Context context) {
        Timber.d(false, "sendTags()");
        AirshipPushWrapper.sendTags(getTags(context));
    }

    /**
     * A null UUID makes AirshipPushWrapper reset the contact instead of identifying it.
     */
    public static void changeUuid() {
        String userUuid = AuthenticationController.getInstance().getUserUuid();
        Timber.v(false, "changeUid() | set uid to %s", userUuid);
        AirshipPushWrapper.changeUserID(userUuid);
    }

    public static void updateOptinStatus(Context context) {
        boolean isOptInEnabled = UserSettings.getInstance().isUserCentricsAccengageEnabled(context);
        AirshipPushWrapper.updateConsent(isOptInEnabled);
    }
}
