/*
 * Forwards app analytics to a TrackingInterfaceSet held by a static singleton. init must run
 * before getInstance, which throws otherwise. The constructor adds a Firebase tracker only when
 * the user setting allows it and the build returns non-null. Most methods pass their arguments
 * straight through. The play, like and hot-button helpers first derive category, action and label
 * from player state, TrackingSource or the hot-button version.
 */
package de.dalvivan.android.tracking;

import android.app.Activity;

import de.dalvivan.android.Application;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.mp3.HotbuttonVersion;
import de.dalvivan.android.mp3.Mp3State;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.tracking.core.TrackingInterfaceSet;
import de.dalvivan.android.tracking.core.TrackingViaFirebase;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class Tracking {

    private final TrackingInterfaceSet trackingInterface;
    /**
     * Set by init; calling init again replaces it with a new instance and a fresh interface set.
     */
    private static Tracking instance;

    public static void init(Application application) {
        Tracking.instance = new Tracking(application);
    }

    public static Tracking getInstance() {
        // Logs and then throws a bare RuntimeException, so any tracking call made before init
        // crashes instead of being dropped.
        if (instance == null) {
            Timber.e("getInstance() == NULL, you have to call init(Application) first");
            throw new RuntimeException();
        }

        return instance;
    }

    private Tracking(Application application) {
        trackingInterface = new TrackingInterfaceSet(application);

        // The setting is read only here, so a later change takes effect only when init builds a
        // new instance.
        if (UserSettings.getInstance().isUserCentricsFirebaseEnabled(application)) {
            TrackingViaFirebase tracker = TrackingViaFirebase.build(application);

            if (tracker !=  null) {
                trackingInterface.add(tracker);
            }
        }
    }

    public void shareHybrid(String url) {
        // Goes through getInstance rather than this, so it reaches whichever instance the latest
        // init created.
        getInstance().trackEventWithUrl(AnalyticsConstants.Category.HYBRID, AnalyticsConstants.Action.SHARE, url);
    }

    public void sharePlayer(String url) {
        getInstance().trackEventWithUrl(AnalyticsConstants.Category.PLAYER, AnalyticsConstants.Action.SHARE, url);
    }

    public void trackView(Activity activity, Screen screen, String customTitle) {
        trackingInterface.trackScreenView(activity, screen, customTitle);
    }

    public void trackEvent(String categoryType, String actionType, String labelMessage) {
        trackingInterface.trackEvent(categoryType, actionType, labelMessage);
    }

    public void trackEventWithUrl(String categoryType, String actionType, String tlLabel) {
        trackingInterface.trackEventWithUrl(categoryType, actionType, tlLabel);
    }

    public void trackEvent(String categoryType, String actionType, long labelValue) {
        // Sends an empty label alongside the numeric value.
        trackingInterface.trackEvent(categoryType, actionType, "", labelValue);
    }

    public void track(String categoryType, String actionType, String labelMessage,
                      long labelValue) {
        trackingInterface.trackEvent(categoryType, actionType, labelMessage, labelValue);
    }

    public void trackEventWithLabelInEventName(String categoryType, String actionType,
                                               String labelMessage) {
        trackingInterface.trackEventWithLabelInEventName(categoryType, actionType, labelMessage);
    }

    public void trackEvent(String categoryType, String actionType) {
        trackingInterface.trackEvent(categoryType, actionType);
    }

    public void trackChannelChange(Channel channel) {
        trackingInterface.trackChannelChange(channel);
    }

    public void trackDebugEvent(String name) {
        trackingInterface.trackDebugEvent(name);
    }

    public void playButtonPress(TrackingSource source) {
        String category = getCategory(source);
        String action;
        Channel channel = ChannelController.getInstance().getCurrentChannel();
        // The current channel is used without a null check, so one must be set before this runs.
        String label = channel.getIdentifier();

        // IDLE and BUFFERING both count as a play press and PLAYING as a stop press; any other
        // state sends an empty action string.
        switch (PlaybackController.getInstance().getPlayerState()) {
            case IDLE:
            case BUFFERING:
                action = AnalyticsConstants.Action.PLAY_PRESSED;
                break;
            case PLAYING:
                action = AnalyticsConstants.Action.STOP_PRESSED;
                break;
            default:
                action = "";
        }

        trackingInterface.trackEvent(category, action, label);
    }

    public void volumeChangedButton() {
        trackingInterface.trackEvent(AnalyticsConstants.Category.PLAYER,
                AnalyticsConstants.Action.VOLUME_CHANGED);
    }

    public void likeButtonPress(TrackingSource source, boolean liked, String title) {
        String category = getCategory(source);
        // The flag maps inversely: liked true sends "unsave_song_pressed", liked false sends
        // "save_song_pressed".
        String action = liked ? AnalyticsConstants.Action.UNLIKE : AnalyticsConstants.Action.LIKE;
        String label = title;

        trackingInterface.trackEvent(category, action, label);
    }

    private String getCategory(TrackingSource source) {
        switch (source) {
            case MINI_PLAYER:
                return AnalyticsConstants.Category.MINI_PLAYER;
            case PLAYER_LAYER:
                return AnalyticsConstants.Category.PLAYER;
            case PLAYLIST:
                return AnalyticsConstants.Category.PLAYLIST;
            case SIMULCAST_HOME:
                return AnalyticsConstants.Category.HOME;
            default:
                // Sources without a case, such as MENU, are reported as an error and tracked with
                // an empty category instead of throwing.
                ExceptionUtils.logAndSend("Missed case: " + source);
                return "";
        }
    }

    public void onHotbuttonClick(HotButtonType type, Mp3State state, HotbuttonVersion version) {
        if (version.doNotTrack()) {
            return;
        }

        // Analytics only know 3 states; every other state counts as PLAY
        String command = AnalyticsConstants.Action.HOTBUTTON_PLAY;
        switch (state) {
            case PLAYING:
                command = AnalyticsConstants.Action.HOTBUTTON_PAUSE;
                break;

            case ERROR:
                command = AnalyticsConstants.Action.HOTBUTTON_RETRY;
                break;
        }

        String labelSuffix = (version == HotbuttonVersion.SMALL)
                ? AnalyticsConstants.Action.HOTBUTTON_PREFIX_SMALL
                : AnalyticsConstants.Action.HOTBUTTON_PREFIX_LARGE;

        // For example a SMALL button in PLAYING state gives "hotbutton_v2_" + "pause_pressed" =
        // "hotbutton_v2_pause_pressed".
        String event = labelSuffix + command;
        String label = type.getTrackingLabel();

        Timber.i(false, "onHotbuttonClick() | %s | %s | %s",
                AnalyticsConstants.Category.HOME, event, label);

        // The category is always HOME, whatever the button type or version.
        trackEventWithLabelInEventName(AnalyticsConstants.Category.HOME, event, label);
    }
}
