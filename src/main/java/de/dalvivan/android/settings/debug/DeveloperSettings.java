/*
 * Holds boolean debug switches, each stored under its own key in the preference store named by
 * PREFERENCES and read or written through PreferenceUtils as a getter and setter pair on that key.
 * A lazily created singleton keeps the Context from its first getInstance call and uses it for
 * most accessors, while three getters read through a Context passed per call. Renaming a key
 * string strands values already saved under the old one. resetShortcutHotbutton is the one method
 * that writes to UserSettings instead.
 */
package de.dalvivan.android.settings.debug;

import android.content.Context;

import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.PreferenceUtils;

/**
 * Collection of boolean debug settings stored in the developer preferences.
 *
 */

public class DeveloperSettings {


    /**
     * Stored key strings do not always match the constant names, for example
     * KEY_AUTO_SHOW_GRID_AS_LIST stores under KEY_SHOW_GRID_AS_LIST; only the string value decides
     * what is read back from storage.
     */
    private static final String KEY_IVW_CHANNEL = "KEY_channel_change_ivw";
    private static final String KEY_WEATHER_DEBUG_EXPIRATION = "KEY_DEBUG_EXPIRATION";
    private static final String KEY_WDW_DIAGNOSE_BUTTON_VISIBLE = "KEY_WDW_DIAGNOSE_BUTTON_VISIBLE";
    private static final String KEY_InterstitialLoading = "KEY_InterstitialLoading";
    private static final String KEY_AUTO_SHOW_GRID_AS_LIST = "KEY_SHOW_GRID_AS_LIST";
    private static final String KEY_ALWAYS_SHOW_BOARDING = "KEY_ALWAYS_SHOW_BOARDING";
    private static final String KEY_Campaign_Show_DebugInfos = "KEY_Campaign_Show_DebugInfos";
    private static final String KEY_Campaign_Show_All = "KEY_Campaign_Show_All";
    private static final String FIREBASE_EVENTS = "FIREBASE_EVENTS";
    private static final String FIREBASE_SCREENS = "FIREBASE_SCREENS";
    private static final String FIREBASE_WARNS = "FIREBASE_WARNS";
    private static final String KEY_HOT_BUTTON_ALWAYS_ERROR = "KEY_HOT_BUTTON_ALWAYS_ERROR";
    private static final String KEY_HOT_BUTTON_ALWAYS_DOWNLOAD = "KEY_HOT_BUTTON_ALWAYS_DOWNLOAD";
    private static final String KEY_ADD_DEBUG_HOT_BUTTON = "KEY_ADD_DEBUG_HOT_BUTTON";
    private static final String KEY_OBLENO_TEST = "KEY_OBLENO_TEST";
    private static final String KEY_FEEDBACK_TEST = "KEY_FEEDBACK_TEST";
    private static final String KEY_TEST_SHAKE_ME_ADS = "KEY_TEST_SHAKE_ME_ADS";
    private static final String KEY_BREAKING_NEWS_TEST_JSON = "KEY_BREAKING_NEWS_TEST_JSON";
    private static final String KEY_OAUTH_TOATS = "key_oauth_toasts";
    private static final String KEY_RAW_PUSH = "key_raw_push";
    private static final String KEY_LOCATION_NO_DATA = "KEY_locationNoData";
    private static final String KEY_LOCATION_SERVICES_NA = "KEY_locationNA";
    private static final String KEY_MP3_SLOW_DOWNLOAD = "KEY_mp3SlowDownload";
    private static final String KEY_WEATHER_NO_FORECASTS = "KEY_forecastsAlwaysFail";
    private static final String KEY_AllowRotateOnMobile = "KEY_AllowRotateOnMobile";
    private static final String KEY_GEO_MP3_SHORT_INVALID_TIME = "KEY_SHORT_INVALID_TIME";
    private static final String KEY_MOCK_LOCATION_PROVIDER = "KEY_mockLocationProvider";
    private static final String KEY_APP_FOREGROUND_TOASTS = "KEY_APP_FOREGROUND_TOASTS";

    /**
     * Every switch shares this one store, so two constants holding the same string would share one
     * value.
     */
    private static final String PREFERENCES = "DeveloperSettings";

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static DeveloperSettings instance;
    /**
     * The Context captured at construction; setters and most getters use it no matter which
     * Context a later caller holds.
     */
    private final Context context;

    /**
     * Only the first caller's Context is kept: if Activity A calls first and B later, both get the
     * instance bound to A.
     */
    public static DeveloperSettings getInstance(Context context) {
        if (instance == null) {
            instance = new DeveloperSettings(context);
        }
        return instance;
    }

    private DeveloperSettings(Context context) {
        this.context = context;
    }

    /**
     * Reads through the argument while the setter below writes through the stored context; both
     * resolve to the same PREFERENCES store. This three-argument getBool passes no explicit
     * default, so an unset key yields whatever that overload returns.
     */
    public boolean getIsAppForegroundToasts(Context context){
        return PreferenceUtils.getBool(KEY_APP_FOREGROUND_TOASTS, PREFERENCES, context);
    }

    public void setIsAppForegroundToasts(boolean isAppForegroundToasts){
        PreferenceUtils.setBool(KEY_APP_FOREGROUND_TOASTS, isAppForegroundToasts, PREFERENCES, context);
    }

    /**
     * Like getIsAppForegroundToasts, this reads through the passed Context.
     */
    public boolean getIsOblenoTest(Context context){
        return PreferenceUtils.getBool(KEY_OBLENO_TEST, PREFERENCES, context);
    }

    public void setIsOblenoTest(boolean isOblenoTest){
        PreferenceUtils.setBool(KEY_OBLENO_TEST, isOblenoTest, PREFERENCES, context);
    }

    /**
     * Its setter is named setTestShakeMeAds, without the Is.
     */
    public boolean getIsTestShakeMeAds(Context context){
        return PreferenceUtils.getBool(KEY_TEST_SHAKE_ME_ADS, PREFERENCES, context);
    }

    public void setTestShakeMeAds(boolean isTestShakeMeAds){
        PreferenceUtils.setBool(KEY_TEST_SHAKE_ME_ADS, isTestShakeMeAds, PREFERENCES, context);
    }

    /**
     * Uses this.context rather than an argument, unlike the getters above.
     */
    public boolean isCampaignShowAll(){
        return PreferenceUtils.getBool(KEY_Campaign_Show_All, PREFERENCES, this.context);
    }

    public void setCampaignShowAll(boolean campaignShowAll){
        PreferenceUtils.setBool(KEY_Campaign_Show_All, campaignShowAll, PREFERENCES, this.context);
    }

    public boolean isCampaignShowDebugInfo(){
        return PreferenceUtils.getBool(KEY_Campaign_Show_DebugInfos, PREFERENCES, this.context);
    }

    public void setCampaignShowDebugInfo(boolean campaignShowDebugInfo){
        PreferenceUtils.setBool(KEY_Campaign_Show_DebugInfos, campaignShowDebugInfo, PREFERENCES, this.context);
    }

    /**
     * Like the campaign getters, these three use the overload without an explicit default.
     */
    public boolean isShowInterstitialLoading(){
        return PreferenceUtils.getBool(KEY_InterstitialLoading, PREFERENCES, context);
    }

    public boolean isShowRawPushContent(){
        return PreferenceUtils.getBool(KEY_RAW_PUSH, PREFERENCES, context);
    }

    public boolean isShowOAuthToasts(){
        return PreferenceUtils.getBool(KEY_OAUTH_TOATS, PREFERENCES, context);
    }

    public void setShowInterstitialLoading(boolean show){
        PreferenceUtils.setBool(KEY_InterstitialLoading, show, PREFERENCES, context);
    }

    public void setShowRawPushContent(boolean show){
        PreferenceUtils.setBool(KEY_RAW_PUSH, show, PREFERENCES, context);
    }

    public void setShowOAuthToasts(boolean show){
        PreferenceUtils.setBool(KEY_OAUTH_TOATS, show, PREFERENCES, context);
    }


    // WORKAROUND DEBUG FEATURE
    public void resetShortcutHotbutton(Context context){
        // Writes HotButtonType.NONE into UserSettings through the given Context, so it touches no
        // key of this class.
        UserSettings.getInstance().setShortcutHotbutton(context, HotButtonType.NONE);
    }

    public void setRotateAlways(boolean rotateAlways){
        PreferenceUtils.setBool(KEY_AllowRotateOnMobile, rotateAlways, PREFERENCES, context);
    }

    public boolean isRotateAlways(){
        // From here on every getter passes an explicit default, false everywhere except
        // shouldAutoShowGridAsList.
        return PreferenceUtils.getBool(KEY_AllowRotateOnMobile, false, PREFERENCES, context);
    }

    public void setMP3SlowDownload(boolean mp3SlowDownload){
        PreferenceUtils.setBool(KEY_MP3_SLOW_DOWNLOAD, mp3SlowDownload, PREFERENCES, context);
    }

    public boolean isMP3SlowDownload(){
        return PreferenceUtils.getBool(KEY_MP3_SLOW_DOWNLOAD, false, PREFERENCES, context);
    }

    /**
     * Overloaded by argument: the boolean version writes the IVW channel flag and the no-argument
     * version below reads it.
     */
    public void showIVWChannelChangeTracking(boolean ivwTracking){
        PreferenceUtils.setBool(KEY_IVW_CHANNEL, ivwTracking, PREFERENCES, context);

    }

    public boolean showIVWChannelChangeTracking(){
        return PreferenceUtils.getBool(KEY_IVW_CHANNEL, false,  PREFERENCES, context);
    }

    /**
     * These two location switches are independent keys; setting one never clears the other.
     */
    public void setLocationNoData(boolean locationNoData){
        PreferenceUtils.setBool(KEY_LOCATION_NO_DATA, locationNoData, PREFERENCES, context);
    }

    public void setLocationServicesNotApplicable(boolean locationNA){
        PreferenceUtils.setBool(KEY_LOCATION_SERVICES_NA, locationNA, PREFERENCES, context);

    }

    public boolean isLocationNoData() {
        return PreferenceUtils.getBool(KEY_LOCATION_NO_DATA, false, PREFERENCES, context);
    }

    public boolean isLocationServicesNotApplicable() {
        return PreferenceUtils.getBool(KEY_LOCATION_SERVICES_NA, false, PREFERENCES, context);
    }

    /**
     * Stores only the flag; what a failing forecast means is decided by the code that reads
     * shouldForecastAlwaysFail.
     */
    public void setForecastsAlwaysFail(boolean failForecasts){
        PreferenceUtils.setBool(KEY_WEATHER_NO_FORECASTS, failForecasts, PREFERENCES, context);
    }

    public boolean shouldForecastAlwaysFail(){
        return PreferenceUtils.getBool(KEY_WEATHER_NO_FORECASTS, false, PREFERENCES, context);
    }

    /**
     * Reads the key that setAlwaysShouBoarding writes.
     */
    public boolean alwaysShowBoarding(){
        return PreferenceUtils.getBool(KEY_ALWAYS_SHOW_BOARDING, false, PREFERENCES, context);
    }

    /**
     * Only a boolean is stored; any expiry duration is applied by whoever reads
     * forecastDebugCacheExpiration.
     */
    public void setForecastDebugCacheExpiration(boolean set5minForecastCache){
        PreferenceUtils.setBool(KEY_WEATHER_DEBUG_EXPIRATION, set5minForecastCache, PREFERENCES, context);
    }

    public boolean forecastDebugCacheExpiration(){
        return PreferenceUtils.getBool(KEY_WEATHER_DEBUG_EXPIRATION, false, PREFERENCES, context);
    }

    /**
     * Same-name overload pair: passing a boolean stores the mock provider flag, calling with no
     * argument reads it.
     */
    public void useMockLocationProvider(boolean useMockLocationProvider) {
        PreferenceUtils.setBool(KEY_MOCK_LOCATION_PROVIDER, useMockLocationProvider, PREFERENCES, context);
    }

    public boolean useMockLocationProvider() {
        return PreferenceUtils.getBool(KEY_MOCK_LOCATION_PROVIDER, false, PREFERENCES, this.context);
    }

    public void setFeedbackTestEnabled(boolean enabled){
        PreferenceUtils.setBool(KEY_FEEDBACK_TEST, enabled, PREFERENCES, context);
    }

    public boolean isFeedbackTestEnabled(){
        return PreferenceUtils.getBool(KEY_FEEDBACK_TEST, false, PREFERENCES, context);
    }

    /**
     * Its reader is the no-argument showWdwDiagnoseButton further down.
     */
    public void showWdwDiagnoseButton(boolean shouldBeVisible){
        PreferenceUtils.setBool(KEY_WDW_DIAGNOSE_BUTTON_VISIBLE, shouldBeVisible, PREFERENCES, context);
    }

    /**
     * Three separate Firebase toast switches, one each for events, screens and warnings, each
     * defaulting to off.
     */
    public boolean isFirebaseEventToasts(){
        return PreferenceUtils.getBool(FIREBASE_EVENTS, false, PREFERENCES, context);
    }

    public boolean isFirebaseViewToasts(){
        return PreferenceUtils.getBool(FIREBASE_SCREENS, false, PREFERENCES, context);
    }

    public boolean isFirebaseWarnToasts(){
        return PreferenceUtils.getBool(FIREBASE_WARNS, false, PREFERENCES, context);
    }

    public void setFirebaseEventToasts(boolean firebaseEventToasts){
        PreferenceUtils.setBool(FIREBASE_EVENTS, firebaseEventToasts, PREFERENCES, context);
    }

    public void setFirebaseViewToasts(boolean firebaseViewToasts){
        PreferenceUtils.setBool(FIREBASE_SCREENS, firebaseViewToasts, PREFERENCES, context);
    }

    public void setFirebaseWarnToasts(boolean firebaseWarnToasts){
        PreferenceUtils.setBool(FIREBASE_WARNS, firebaseWarnToasts, PREFERENCES, context);
    }

    /**
     * Reads the flag set by showWdwDiagnoseButton(boolean).
     */
    public boolean showWdwDiagnoseButton(){
        return PreferenceUtils.getBool(KEY_WDW_DIAGNOSE_BUTTON_VISIBLE, false, PREFERENCES, context);
    }

    /**
     * Stores whether the test JSON should be used; useBreakingNewsTestJson reads it back.
     */
    public void setBreakingNewsTestJson(boolean shouldBeTest){
        PreferenceUtils.setBool(KEY_BREAKING_NEWS_TEST_JSON, shouldBeTest, PREFERENCES, context);
    }

    public boolean useBreakingNewsTestJson(){
        return PreferenceUtils.getBool(KEY_BREAKING_NEWS_TEST_JSON, false, PREFERENCES, context);
    }

    /**
     * Error and download overrides are separate keys, so both can be stored as on at the same
     * time.
     */
    public void setHotButtonAlwaysError(boolean shouldBeError){
        PreferenceUtils.setBool(KEY_HOT_BUTTON_ALWAYS_ERROR, shouldBeError, PREFERENCES, context);
    }

    public boolean isHotButtonAlwaysError(){
        return PreferenceUtils.getBool(KEY_HOT_BUTTON_ALWAYS_ERROR, false, PREFERENCES, context);
    }

    public void setHotButtonAlwaysDownload(boolean shouldBeDownload){
        PreferenceUtils.setBool(KEY_HOT_BUTTON_ALWAYS_DOWNLOAD, shouldBeDownload, PREFERENCES, context);
    }

    public boolean isHotButtonAlwaysDownload(){
        return PreferenceUtils.getBool(KEY_HOT_BUTTON_ALWAYS_DOWNLOAD, false, PREFERENCES, context);
    }

    /**
     * Read back by shouldAddDebugHotButton.
     */
    public void setAddDebugHotButton(boolean shouldAdd){
        PreferenceUtils.setBool(KEY_ADD_DEBUG_HOT_BUTTON, shouldAdd, PREFERENCES, context);
    }

    /**
     * Writes the key read by alwaysShowBoarding.
     */
    public void setAlwaysShouBoarding(boolean shouldAdd){
        PreferenceUtils.setBool(KEY_ALWAYS_SHOW_BOARDING, shouldAdd, PREFERENCES, context);
    }

    public boolean shouldAddDebugHotButton(){
        return PreferenceUtils.getBool(KEY_ADD_DEBUG_HOT_BUTTON, false, PREFERENCES, context);
    }

    public void setAutoShowGridAsList(boolean shouldShowGrid){
        PreferenceUtils.setBool(KEY_AUTO_SHOW_GRID_AS_LIST, shouldShowGrid, PREFERENCES, context);
    }

    /**
     * The only getter here whose default is true, so an unset key reads as enabled.
     */
    public boolean shouldAutoShowGridAsList(){
        return PreferenceUtils.getBool(KEY_AUTO_SHOW_GRID_AS_LIST, true, PREFERENCES, context);
    }

    /**
     * Stores only a boolean; any shortened time is applied by the readers of
     * shouldShortenInvalidTime.
     */
    public void setGeoMp3ShortInvalidTime(boolean set2Sec){
        PreferenceUtils.setBool(KEY_GEO_MP3_SHORT_INVALID_TIME, set2Sec, PREFERENCES, context);
    }

    public boolean shouldShortenInvalidTime(){
        return PreferenceUtils.getBool(KEY_GEO_MP3_SHORT_INVALID_TIME, false, PREFERENCES, context);
    }

}
