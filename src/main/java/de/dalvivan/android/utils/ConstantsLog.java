package de.dalvivan.android.utils;

/**
 * Per-area log switches; each is passed to Timber as the first argument, and all default to false.
 */
public class ConstantsLog {
    // log all tracker related actions
    public static final boolean TRACKING = false;
    /**
     * Campaign logging.
     */
    public static final boolean CAMPAIGN = false;
	// log if and when any kind of ObleNo banner is loaded and displayed
	public static final boolean OBLENO = false;

    // log the icy metadata control decisions
    public static final boolean PLAYER_ICY_METADATA = false;

    // player will print all received MediaMetadata objects
    public static final boolean PLAYER_TRACKING = false;

    // this will enable logging with more MEDIASESSION details
    public static final boolean MEDIA_SESSION = false;

    // cross cutting
    public static final boolean PLAYER = false;
    /**
     * Logs remote API calls.
     */
    public static final boolean REMOTE_API = false;
    public static final boolean CHANNELS = false;
    public static final boolean PLAYER_STATES = false;
    public static final boolean ACTIVITY = false;
    public static final boolean ACTIONBAR = false;
    public static final boolean CONTENT = false;
    public static final boolean BOARDING = false;
    public static final boolean HYBRID = false;
    public static final boolean FAVORITES = false;
    public static final boolean NEWS = false;
    public static final boolean SHOWS = false;
    public static final boolean SONGS = false;
    public static final boolean SONG_LIST = false;
    /**
     * Used by ConstantsApplication and ExceptionUtils for their utility logs.
     */
    public static final boolean UTILS = false;
    public static final boolean LOGIN_AND_OAUTH = false;
    public static final boolean USER_CONTROLLER = false;
    public static final boolean PLAYER_BUFFERING = false;
    public static final boolean PLAYER_WAKE_LOCK_LOGIC = false;
    public static final boolean NETWORK = false;
    /**
     * The switches above each gate logging for the area their name gives.
     */
    public static final boolean NAVIGATION = false;

	//Allgemeine Log - Klasse
	public static final boolean GLOBAL = false;

	// If true, this actually prints all request and response contents.
	// Do never use this in a production app!
	public static final boolean ENABLE_REQUEST_LOGGING = false;

    // if defined to true, every android analytics will be logged
    public static final boolean ANALYTICS_EVENTS = false;

    // if defined to true, every android analytics screen view will be logged
    public static final boolean ANALYTICS_SCREEN_VIEWS = false;

    // if defined to true, every action reagarding geosubstitution will be logged
    public static final boolean HOT_BUTTONS_GEO = false;

    // if defined to true, every action reagarding hot buttons will be logged
    public static final boolean HOT_BUTTONS = false;

    // logs every call to any of the HotButtonLocation methods
    public static final boolean HOT_BUTTONS_LOCATION = false;

    // log actions reagrding user profile
    public static final boolean PROFILE = false;

    // if true, a different channel log format will be used which might be better
    // for readability then the standard logging style
    public static final boolean USE_SHORT_CHANNEL_LOG = false;

    // log all weather updates
    public static final boolean WEATHER = false;

    // log when any switch variable was used (when and where it was used)
    public static final boolean PLAYER_UNUSED_FEATURES = false;

    // log when we move to the next view in the horizontal scroll stack of cards
    public static final boolean PLAYER_UI = false;

    // log mp3 related logic e.g. refresh logic and its triggers
    public static final boolean MP3 = false;

    // log EventBus
    public static final boolean EVENT_BUS = false;

    // usercentrics
    public static final boolean USERCENTRICS = false;

    // preference access
    public static final boolean PREFERENCE_ACCESS = false;

    // push
    public static final boolean PUSH_AIRSHIP = false;
    /**
     * Logs the newer push path, kept apart from Airship push logging.
     */
    public static final boolean PUSH_V2 = false;
    public static final boolean NOTIFICATION_LOGIC = false;

    //news push
    public static final boolean BREAKING_NEWS = false;
    /**
     * Traffic news logging.
     */
    public static final boolean TRAFFIC = false;

	// WDW
	public static final boolean WDW = false;
	/**
	 * Gates WDW tracking output that is shown as toasts.
	 */
	public static final boolean TOAST_WDW_Tracking = false;

	// logging remote image list service details
	public static final boolean REMOTE_IMAGE_LIST_DETAILS = false;

	// logging remote settings details
	public static final boolean REMOTE_SETTINGS = false;
}
