/*
 * Holds the string values the Tracking class sends as category, action, label, screen and
 * parameter names. Nothing here is computed: each constant is a fixed string handed to the
 * tracking interface set as-is. Several actions are combined at runtime, with a hot-button prefix
 * and a command joined into one event name. Two values repeat across groups, so a constant's name
 * does not always match what is sent.
 */
package de.dalvivan.android.tracking;

/**
 * constants used for tracking events are structured in three sections:
 *
 * 1. categories (image toppic),
 * 2. actions (image verb),
 * 3. labels (image noun).
 */
public interface AnalyticsConstants {

    /**
     * Tracking.getCategory maps TrackingSource to MINI_PLAYER, PLAYER, PLAYLIST or HOME, and
     * hot-button clicks always use HOME.
     */
    interface Category {
        String DALVIVAN_SERVICE_API = "dalvivan_service_api";
        String OAUTH_API = "oauth_api";
        String TBO_API = "tbo_service";
        String USER_SERVICE_API = "user_service_api";
        String RSS_SERVICE = "rss_service";
        String WDW = "wrongwaydriver";
        String SLEEPTIMER = "sleeptimer";
        String BREAKING_NEWS = "breaking_news";

        String AUDIO = "audio";

        String HOME = "home";
        String SETTINGS = "settings";
        String PLAYER = "player";
        String MINI_PLAYER = "mini_player";
        String PLAYLIST = "playlist";
        String HYBRID = "hybrid";
    }

    interface Action {
        String AUTOSTART_DISABLED = "disabled_stream_autostart";
        String AUTOSTART_ENABLED = "enabled_stream_autostart";
        String PUSH_TRAFFIC_INFO_DISABLED = "disabled_traffic_push";
        String PUSH_TRAFFIC_INFO_ENABLED = "enabled_traffic_push";
        String PUSH_TRAFFIC_WARNINGS_DISABLED = "disabled_traffic_warnings_push";
        String PUSH_TRAFFIC_WARNINGS_ENABLED = "enabled_traffic_warnings_push";
        String PUSH_WEATHER_DISABLED = "disabled_weather_push";
        String PUSH_WEATHER_ENABLED = "enabled_weather_push";
        String PUSH_CANPAIGN_DISABLED = "disabled_campaign_push";
        String PUSH_CAMPAIGN_ENABLED = "enabled_campaign_push";
        String PUSH_EDITORIAL_DISABLED = "disabled_editorial_push";
        String PUSH_EDITORIAL_ENABLED = "enabled_editorial_push";
        String PUSH_BREAKING_DISABLED = "disabled_breaking_push";
        String PUSH_BREAKING_ENABLED = "enabled_breaking_push";
        /**
         * Tracking.volumeChangedButton sends this under the PLAYER category with no label.
         */
        String VOLUME_CHANGED = "volume_changed_tapped";
        String PROGRAM_EXPAND = "open_show_list_tapped";
        String PROGRAM_COLLAPSE = "close_show_list_tapped";
        String STREAM_STARTED = "stream_started";
        String STREAM_DISCONTINUE = "stream_discontinue";

        String HTTP_STATUS_400 = "http_status_400";
        String HTTP_STATUS_404 = "http_status_404";
        String HTTP_STATUS_500 = "http_status_500";
        String HTTP_STATUS_403 = "http_status_403";

        String HTTP_STATUS_301 = "http_status_301";
        String HTTP_STATUS_503 = "http_status_503";
        String HTTP_STATUS_511 = "http_status_511";
        String HTTP_STATUS_OTHER = "http_status_other";

        String CLICK = "click";
        /**
         * PLAY_PRESSED and HOTBUTTON_PLAY share the value "play_pressed"; hot-button events stay
         * distinct only because a prefix is added in front.
         */
        String PLAY_PRESSED = "play_pressed";
        String STOP_PRESSED = "stop_pressed";
        /**
         * Tracking.likeButtonPress sends UNLIKE when its liked flag is true and LIKE when it is
         * false.
         */
        String LIKE = "save_song_pressed";
        String UNLIKE = "unsave_song_pressed";
        /**
         * These values are generic words such as "notification" or "error", so they only tell
         * events apart together with the category they are sent under.
         */
        String WDW_FULLSCREEN_NOTIFICATION = "notification";
        String WDW_FULLSCREEN_DIRECTLY = "show_directly";
        String WDW_ACTIVATE = "activate";
        String WDW_DEACTIVATE = "deactivate";
        String WDW_NOTIFICATION_RECEIVED = "received";
        String WDW_NOTIFICATION_DISCARDED = "discarded";
        String WDW_SHOW_TERMS = "show_terms";
        String WDW_CHECK_TERMS = "check_terms";
        String WDW_UNCHECK_TERMS = "uncheck_terms";
        String WDW_ACCEPT_TERMS = "accept_terms";
        String WDW_NOTIFICATION_WARNING_SELF = "warning_self";
        String WDW_NOTIFICATION_WARNING_OTHER = "warning_other";
        String SHARE = "share";
        String SLEEPTIMER_CANCELLED = "sleeptimer_cancelled";
        String SLEEPTIMER_DONE = "sleeptimer_done";
        String SLEEPTIMER_STARTED = "sleeptimer_started";
        String WDW_ERROR = "error";

        /**
         * Tracking.onHotbuttonClick picks the SMALL prefix for the SMALL version and the LARGE one
         * otherwise, then appends one of the three commands below; a LARGE button in ERROR state
         * yields "hotbutton_retry_pressed".
         */
        String HOTBUTTON_PREFIX_SMALL = "hotbutton_v2_";
        String HOTBUTTON_PREFIX_LARGE = "hotbutton_";
        String HOTBUTTON_PLAY = "play_pressed";
        String HOTBUTTON_PAUSE = "pause_pressed";
        String HOTBUTTON_RETRY = "retry_pressed";
    }

    /**
     * Some values differ from their constant names, e.g. HOTBUTTON_TRAFFIC sends "radar", so match
     * reported data by value.
     */
    interface Label {
        String HOTBUTTON_NEWS = "news";
        String HOTBUTTON_WEATHER = "weather";
        String HOTBUTTON_TRAFFIC = "radar";
        String HOTBUTTON_COMEDY = "comedy";
    }

    /**
     * Shares its simple name with the top-level enum tracking.Screen; in this package an
     * unqualified Screen means the enum, so these strings must be written as
     * AnalyticsConstants.Screen. Values mix hyphens and underscores and must be copied exactly.
     */
    interface Screen {
        String ONBOARDING_RADIO = "onboarding-radio";
        String ONBOARDING_CHANNELS = "onboarding-channels";
        String ONBOARDING_WDW = "onboarding-wdw";
        String ONBOARDING_FAVOURITES = "onboarding-favourites";
        String ONBOARDING_NPA = "onboarding-personalizedContent";
        String ONBOARDING_HOTBUTTON = "onboarding-hotbutton";
        String LOGIN = "login";

        String HOME = "home";
        String PLAYER = "player";
        String SETTINGS = "settings";
        String CHANNELS = "channels";
        String PROFILE = "profile";
        String MENU = "menu";
        String CONTACT = "contact";
        String PROMOTIONS = "activities";
        String PLAYLIST = "playlist";
        String SLEEPTIMER = "sleeptimer";
        String SETTINGS_HOT_BUTTON = "settings-hot-button";
        String PUSH_SETTINGS = "push_settings";
        String FAVORITES_SONGS = "favourite-songs";
        String WDW_OTHER_FIRST = "wrongwaydriver_warning_other_first";
        String WDW_OTHER_SECOND = "wrongwaydriver_warning_other_second";
        String WDW_SELF_FIRST = "wrongwaydriver_warning_self_first";
        String WDW_SELF_SECOND = "wrongwaydriver_warning_self_second";
        String WDW_SETTINGS = "wdw-settings";
    }

    /**
     * Values here are names to attach to events, not event values themselves.
     */
    interface DefaultEventParameter {
        String RADIO_ON = "radio_on";
        String WDW_ON = "wdw_on";
        String CAR_MODE = "car_mode";
        String LOGIN_STATUS = "logged_in";
        String NETWORK_STATE = "network_state";
    }
}
