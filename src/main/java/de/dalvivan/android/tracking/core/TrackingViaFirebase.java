/*
 * Sends screen views and events to Firebase Analytics, each gated on the
 * isUserCentricsFirebaseEnabled setting, which is checked again on every call rather than only at
 * build time. Screen enums are mapped to fixed names by resolveScreenName and cut to their last 36
 * characters before setCurrentScreen. All event calls end in executeTracking. It builds an event
 * name from the category, the action and optionally the label, then logs one Bundle holding both
 * the current user properties and the event arguments. Those user properties are also set on the
 * tracker before each event, and channel changes and debug events are ignored.
 */
package de.dalvivan.android.tracking.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.utils.AutoUtils;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.dagger.LazyWdwDimensions;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class TrackingViaFirebase implements TrackingInterface {

    /**
     * Returns null instead of an instance when the setting is off at build time; when it is on, it
     * wraps the FirebaseAnalytics instance for the context.
     */
    public static TrackingViaFirebase build(Context context) {
        if (!UserSettings.getInstance().isUserCentricsFirebaseEnabled(context)) {
            Timber.w(false, "build() | isTrackingViaAnalyticsAndIvwEnabled == false, return null!");
            return null;
        } else {
            return new TrackingViaFirebase(FirebaseAnalytics.getInstance(context), context);
        }
    }

    /**
     * Set by the Dagger component in the constructor and read only by getUserProperties for the
     * wdw_on property.
     */
    @Inject
    LazyWdwDimensions wdwDimensions;

    private final FirebaseAnalytics tracker;
    private final Context context;

    public TrackingViaFirebase(FirebaseAnalytics tracker, Context context) {
        this.tracker = tracker;
        this.context = context;

        // Injection runs in the constructor so the field is set before any event reaches
        // getUserProperties. Otherwise that lookup would throw and be caught there, dropping
        // wdw_on and car_mode.
        DaggerSingleton.get(context)
                .wdwComponent
                .inject(this);
    }

    /**
     * Maps each listed screen to a fixed name. For HYBRID it returns "contact" when screenId
     * equals the contact entry point's URL, and the raw screenId otherwise.
     */
    static String resolveScreenName(Screen screen, String screenId, Context context) {
        switch (screen) {
            case HOME: return "home";
            case PLAYER: return "player";
            case PROMOTIONS: return "activities";
            case HYBRID:

                // A null screenId compares unequal here, so HYBRID with a null id returns null and
                // trackScreenView logs nothing.
                if (HybridEntryPoint.CONTACT.getUrl(context).equals(screenId)) {
                    return "contact";
                }
                return screenId;
            case SETTINGS_HOT_BUTTON: return "settings-hot-button";
            case SETTINGS: return "settings";
            case OVERVIEW_CHANNELS: return "channels";
            case PLAYLIST: return "playlist";
            case FAVORITES_SONG: return "favourite-songs";
            case MENU: return "menu";
            case PUSH_SETTINGS: return "push_settings";
            case BOARDING_CHANNELS: return "onboarding-channels";
            case BOARDING_FAVOURITES: return "onboarding-favourites";
            case BOARDING_RADIO: return "onboarding-radio";
            case BOARDING_WDW: return "onboarding-wdw";
            case BOARDING_NPA: return "onboarding-personalizedContent";

            case LOGIN: return "login";
            case BOARDING_HOTBUTTON: return "onboarding-hotbutton";
            case PROFILE: return "profile";
            case SLEEPTIMER: return "sleeptimer";

            case WDW_OTHER_FIRST: return "wrongwaydriver_warning_other_first";
            case WDW_SELF_FIRST: return "wrongwaydriver_warning_self_first";
            case WDW_OTHER_SECOND: return "wrongwaydriver_warning_other_second";
            case WDW_SELF_SECOND: return "wrongwaydriver_warning_self_second";
            case WDW_SETTINGS: return "wdw-settings";

            // Unmapped screens are reported and still tracked, under "MISSING_MAP: " followed by
            // the enum constant's name.
            default:
                ExceptionUtils.logAndSend("Missing map for : | " + screen);
                return "MISSING_MAP: " + screen.name();
        }
    }

    @Override
    public void trackScreenView(Activity activity, Screen screen, String screenId) {
        if (UserSettings.getInstance().isUserCentricsFirebaseEnabled(context)) {
            String screenName = resolveScreenName(screen, screenId, context);

            // Only the HYBRID case can return null, when it passes a null screenId through.
            if (screenName != null) {

                // The developer toast shows the name and its length before any shortening.
                if (DeveloperSettings.getInstance(context).isFirebaseViewToasts()) {
                    Toast.makeText(context, screenName + " | " + screenName.length(), Toast.LENGTH_SHORT).show();
                }

                // screen names are limited to 36 characters, so the first characters are cut off
                int firebaseScreenNameMaxLength = 36;
                // checkLen only warns and never shortens; the next line does the cut and keeps the
                // last 36 characters, so a 40-character name loses its first 4.
                checkLen(screenName, firebaseScreenNameMaxLength);
                screenName = shortenStringAtBegin(screenName, firebaseScreenNameMaxLength);

                Timber.i(false, "screenName == %s", screenName);

                tracker.setCurrentScreen(activity, screenName, null);
            } else {
                Timber.w("No logging: " + screenName);
            }


        }
    }

    /**
     * Ignores null values and values within the limit; otherwise it only shows a toast when the
     * warning setting is on, and changes nothing.
     */
    private void checkLen(String value, int maxLength) {
        if (value == null) {
            return;
        }

        int length = value.length();
        if (length <= maxLength) {
            return;
        }

        if (DeveloperSettings.getInstance(context).isFirebaseWarnToasts()) {
            Toast.makeText(context, "To long: (" + length + ") | " + value + " | " + maxLength, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void trackEvent(String category, String action) {
        // This call chains through trackEvent(c, a, null) and trackEvent(c, a, null, null) into
        // executeTracking, with the setting checked again at each level.
        Timber.v(false, "trackEvent(%s, %s)", category, action);

        if (UserSettings.getInstance().isUserCentricsFirebaseEnabled(context)) {
            trackEvent(category, action, null);
        }
    }

    @Override
    public void trackEventWithUrl(String category, String action, String url) {
        // The URL goes only into the parameters, never into the event name; label and value stay
        // null.
        String label = null;
        Long value = null;
        boolean labelInEventName = false;
        executeTracking(category, action, label, url, value, labelInEventName);
    }

    @Override
    public void trackEventWithLabelInEventName(String category, String action, String label) {
        String url = null;
        Long value = null;
        // The label is joined into the event name and is also sent as the "label" parameter.
        boolean labelInEventName = true;
        executeTracking(category, action, label, url, value, labelInEventName);
    }

    @Override
    public void trackEvent(String category, String action, String label) {
        Timber.v(false, "trackEvent(%s, %s, %s)", category, action, label);

        if (UserSettings.getInstance().isUserCentricsFirebaseEnabled(context)) {
            trackEvent(category, action, label, null);
        }
    }

    /**
     * Joins the non-empty parts with underscores: ("player", "play", "next") gives
     * "player_play_next", and ("player", "", "next") gives "player_next". The category must be
     * non-null, because the StringBuilder constructor throws on null.
     */
    private String buildEventName(String category, String action, String label) {
        StringBuilder eventNameBuilder = new StringBuilder(category);
        if (!TextUtils.isEmpty(action)) {
            eventNameBuilder.append("_");
            eventNameBuilder.append(action);
        }

        if (label != null && !TextUtils.isEmpty(label)) {
            eventNameBuilder.append("_");
            eventNameBuilder.append(label);
        }

        return eventNameBuilder.toString();
    }

    @Override
    public void trackEvent(String category, String action, String label, Long value) {
        Timber.v(false, "trackEvent(%s, %s, %s, %d)", category, action, label, value);

        String url = null;
        // The label stays out of the event name but is still sent as the "label" parameter.
        boolean labelInEventName = false;

        executeTracking(category, action, label, url, value, labelInEventName);
    }

    private void executeTracking(String category, String action, String label, String url, Long value, boolean labelInEventName) {
        Timber.v(false, "executeTracking(%s, %s, %s, url = %s , %d)", category, action, label, url, value);

        if (UserSettings.getInstance().isUserCentricsFirebaseEnabled(context)) {

            // Checked before buildEventName, which would otherwise throw on a null category.
            if (category == null) {
                ExceptionUtils.logAndSend("category must not be NULL | " + action + label + value);
                return;
            }

            String eventName = null;
            if (labelInEventName) {
                eventName = buildEventName(category, action, label);
            } else {
                eventName = buildEventName(category, action, null);
            }

            if (DeveloperSettings.getInstance(context).isFirebaseEventToasts()) {
                Toast.makeText(context, eventName + " | " + eventName.length(), Toast.LENGTH_SHORT).show();
            }

            // Event names over 40 characters are only warned about, not shortened as screen names
            // are.
            checkLen(eventName, 40);

            // Order matters here. User properties are pushed while the bundle holds only them, and
            // merging the event arguments first would also register category, action and label as
            // user properties.
            Bundle params = createUserPropertiesBundle();
            setUserProperties(params);

            params.putAll(createEventArgumentsBundle(category, action, label, value, url));

            tracker.logEvent(eventName, params);
        }
    }

    /**
     * Reads values with getString, so this relies on the bundle holding only String values when it
     * is called.
     */
    private void setUserProperties(Bundle params) {
        for (String key : params.keySet()) {
            tracker.setUserProperty(key, params.getString(key));
        }
    }

    /**
     * Null or empty strings are left out. Only the url is shortened, to its last 99 characters;
     * the other strings are only checked, and a non-null value is stored as a long.
     */
    private Bundle createEventArgumentsBundle(String category, String action, String label, Long value, String url) {
        Bundle params = new Bundle();

        int firebaseParameterMaxLength = 99;

        if (!TextUtils.isEmpty(category)) {
            params.putString("category", category);
            checkLen(category, firebaseParameterMaxLength);
        }

        if (!TextUtils.isEmpty(action)) {
            params.putString("action", action);
            checkLen(action, firebaseParameterMaxLength);
        }

        if (!TextUtils.isEmpty(label)) {
            params.putString("label", label);
            checkLen(label, firebaseParameterMaxLength);
        }

        if (!TextUtils.isEmpty(url)) {
            url = shortenStringAtBegin(url, firebaseParameterMaxLength);
            params.putString("url", url);
            checkLen(url, firebaseParameterMaxLength);
        }

        if (value != null) {
            params.putLong("value", value);
        }

        return params;
    }

    /**
     * Keeps the last maxLength characters and returns shorter strings unchanged. It throws on
     * null, and both callers pass only non-null values.
     */
    private String shortenStringAtBegin(String value, int maxLength) {
        String copyMe = value;
        int length = value.length();

        if (length > maxLength) {
            int startIndex = length - maxLength; // 100 - 99 = 1
            value = copyMe.substring(startIndex);
        }

        return value;
    }

    private Bundle createUserPropertiesBundle() {
        Bundle data = new Bundle();
        HashMap<String, String> userProperties = getUserProperties();
        for (Map.Entry<String, String> entry : userProperties.entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        return data;
    }

    /**
     * Fills the keys in order; an exception partway through stops filling but keeps the keys
     * already added. For example, if PlaybackController.getInstance() throws, only logged_in and
     * network_state are sent.
     */
    private HashMap<String, String> getUserProperties() {
        HashMap<String, String> map = new HashMap<>();
        try {
            boolean isLoggedIn = AuthenticationController.getInstance().isLoggedIn();
            map.put("logged_in", String.valueOf(isLoggedIn));
            map.put("network_state", getNetworkState());
            PlayerState playerState = PlaybackController.getInstance().getPlayerState();
            // Only PLAYING counts as on; any other state, including null, gives false.
            boolean isPlaying = playerState == PlayerState.PLAYING;
            map.put("radio_on", String.valueOf(isPlaying));
            map.put("wdw_on", String.valueOf(wdwDimensions.getDimensions().isRunning()));
            map.put("car_mode", String.valueOf(AutoUtils.isCarUiMode(context)));

        } catch (Exception ex) {
            ExceptionUtils.logAndSend(ex);
        }
        return map;
    }

    /**
     * Returns "no_cm" without a ConnectivityManager, "none" with no active network, "wlan" or
     * "mobile" for those types, and "Unknown" for any other type.
     */
    private String getNetworkState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return "no_cm";
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return "none";
        }

        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wlan";
        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        } else {
            return "Unknown";
        }
    }

    @Override
    public void trackChannelChange(Channel track) {
        // do nothing
    }

    @Override
    public void trackDebugEvent(String eventText, String label) {
        // do nothing
    }

    @Override
    public void trackDebugEvent(String eventText) {
        // do nothing
    }
}
