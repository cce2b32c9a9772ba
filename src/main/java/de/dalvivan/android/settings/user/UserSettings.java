/*
 * Keeps per-user app state in one SharedPreferences file named by PREFERENCES, reading and writing
 * each value through PreferenceUtils under the key constants declared below. Most methods are a
 * single read with a fixed default or a single write. Channel and campaign lists are stored as
 * Gson JSON; reading them falls back to an empty object when nothing is stored or parsing throws.
 * Push-topic setters call PushWrapper.sendTags after writing, and several consent setters call
 * Application.initTrackingComponents after writing. For some consent flags, reads choose between
 * an Ra key and an Aby key based on ConstantsApplication.isRock().
 */
package de.dalvivan.android.settings.user;

import de.dalvivan.android.utils.TimeValueUtils;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.campaigns.CampaignList;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.hotbuttons.news.NewsList;
import de.dalvivan.android.player.sleeptimer.SleeptimerTimeUnit;
import de.dalvivan.android.push.PushWrapper;
import de.dalvivan.android.utils.ConstantsApplication;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.PreferenceUtils;
import de.dalvivan.android.utils.Timber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Singleton reached through getInstance. Apart from that instance it holds no fields, so every
 * value lives in the preferences file, and the static wdw methods near the end work without an
 * instance.
 */
public class UserSettings {

    /**
     * Created on the first getInstance call and returned from this static field on every later
     * call.
     */
    private static UserSettings instance;
    private static final String KEY_IS_SHOW_BOARDING = "first_start";					// deprecated
    private static final String PREFERENCES 		 = "UserSettings";
    private static final String KEY_AUTOPLAY 		 = "autoplay";
    private static final String KEY_ANDROID_ID 		 = "androidID";
    private static final String KEY_LAST_CHANNEL_ID  = "lastChannelId";
    private static final String KEY_NEWS 	  		 = "news";
    private static final String KEY_CHANNELS 		 = "channels"; 					// ArrayList<Channel>
    private static final String KEY_CAMPAIGNS 		 = "campaigns";
    private static final String KEY_FAVORITE_HOTBUTTON = "favoriteHotbutton";
    private static final String KEY_LAST_MODIFIED_NEWS 		= "lastModifiedNews";
    private static final String KEY_LAST_MODIFIED_WEATHER 	= "lastModifiedWeather";
    private static final String KEY_LAST_MODIFIED_COMEDY 	= "lastModifiedComedy";
    private static final String KEY_LAST_MODIFIED_TRAFFIC 	= "lastModifiedTraffic";
	/**
	 * These key strings equal their constant names. Changing either string orphans counts and
	 * timestamps that are already stored.
	 */
	private static final String KEY_ENGERY_BANNER_COUNT     = "KEY_ENGERY_BANNER_COUNT";
	private static final String KEY_ENGERY_BANNER_LAST_DATE = "KEY_ENGERY_BANNER_LAST_DATE";

	// push
	private static final String KEY_PUSH_CAMPAIGN              = "push_campaign";
	private static final String KEY_PUSH_NEWS                  = "push_news";
	private static final String KEY_PUSH_EDITORIAL             = "push_editorial";
	private static final String KEY_PUSH_EDITORIAL_OPTIN       = "push_editorial_optin";
	private static final String KEY_PUSH_TRAFFIC_INFO          = "push_traffic";
	private static final String KEY_PUSH_TRAFFIC_WARNINGS      = "push_traffic_warnings";
	private static final String KEY_PUSH_WEATHER               = "push_weather";
	private static final String KEY_PUSH_WRITE_PENDING         = "push_write_settings_pending_acc";			// write user settings initialy once

	private static final String KEY_PERMISSION_SEEN            = "permission_dialog_seen";					// set true => permission dialog was seen

	/**
	 * Consent keys. Each holds a plain boolean or string, and renaming a string value loses what
	 * was saved under the old one.
	 */
	private static final String KEY_USERCENTRIC_ADEX_ID                            = "KEY_USERCENTRIC_ADEX_ID";
	private static final String KEY_USERCENTRIC_ACCEPTED_ALL_VENDORS               = "KEY_USERCENTRIC_ACCEPTED_ALL_VENDORS";
	private static final String KEY_USERCENTRIC_CONTROLLER_ID                      = "KEY_USERCENTRIC_CONTROLLER_ID";
	private static final String KEY_USERCENTRIC_TRACKING_FIREBASE_ENABLED          = "KEY_USERCENTRIC_TRACKING_FIREBASE_ENABLED";
	private static final String KEY_USERCENTRIC_TRACKING_ADEX_ENABLED              = "KEY_USERCENTRIC_TRACKING_FIREBASE_ENABLED";								// same key as firebase
	private static final String KEY_USERCENTRIC_TRACKING_CRASHLYTICS_ENABLED       = "KEY_USERCENTRIC_TRACKING_CRASHLYTICS_ENABLED";
	private static final String KEY_USERCENTRIC_OBLENO_ENABLED                    = "KEY_USERCENTRIC_OBLENO_ENABLED";											// obleno sdk
	private static final String KEY_USERCENTRIC_TRACKING_ABY_QUANTYOO_ENABLED      = "KEY_USERCENTRIC_TRACKING_ABY_QUANTYOO_ENABLED";							// quantyoo sdk
	/**
	 * Vendors with an Aby key and an Ra key are written separately. The matching reader uses only
	 * the key that ConstantsApplication.isRock() selects, so writes to the other key are not
	 * visible there.
	 */
	private static final String KEY_USERCENTRIC_TRACKING_RA_QUNATYOO_ENABLED       = "KEY_USERCENTRIC_TRACKING_RA_QUNATYOO_ENABLED";
	private static final String KEY_USERCENTRIC_TRACKING_ABY_BOSCH_WDW_ENABLED     = "KEY_USERCENTRIC_TRACKING_ABY_BOSCH_WDW_ENABLED";							// bosch sdk(wdw)
	private static final String KEY_USERCENTRIC_TRACKING_RA_BOSCH_WDW_ENABLED      = "KEY_USERCENTRIC_TRACKING_RA_BOSCH_WDW_ENABLED";
	private static final String KEY_USERCENTRIC_TRACKING_ABY_ACCENGAGE_ENABLED     = "KEY_USERCENTRIC_TRACKING_ABY_ACCENGAGE_ENABLED";							// accenage push sdk
	private static final String KEY_USERCENTRIC_TRACKING_RA_ACCENGAGE_ENABLED      = "KEY_USERCENTRIC_TRACKING_RA_ACCENGAGE_ENABLED";

	//wdw
	private static final String KEY_START_WDW                  	   = "start_wdw";								// true if wdw was active
	private static final String KEY_WDW_TERMS_ACCEPTED     		   = "wdw_terms_accepted";						// true if wdw terms and conditions got accepted
	private static final String KEY_WDW_SHOW_INTIALLY      		   = "wdw_show_initially";						// true if app did not yet listen in "show current wdw later" mode

	//sleeptimer
	private static final String KEY_SLEEPTIMER_DURATION    		   = "sleeptimer_duration";



	/**
	 * Builds the instance lazily on first use. Every later call returns that same object.
	 */
	public static UserSettings getInstance() {
        if (instance == null)
            instance = new UserSettings();
        return instance;
    }

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private UserSettings() { }


	/**
	 * onboarding flag, deprecated
	 * @param context
	 */
	@Deprecated
	public boolean shouldShowBoarding(Context context) {
		// The default is true, so a fresh install with no stored key reports that onboarding
		// should show.
		return PreferenceUtils.getBool(KEY_IS_SHOW_BOARDING, true, PREFERENCES, context);
	}

	public boolean wasWdwActive(Context context) {
		return PreferenceUtils.getBool(KEY_START_WDW, false, PREFERENCES, context);
	}


	/**
	 * Despite its name, this writes the KEY_START_WDW flag that wasWdwActive reads back.
	 */
	public void isWdwActive(Context context, boolean isActive) {
		PreferenceUtils.setBool(KEY_START_WDW, isActive, PREFERENCES, context);
	}

	/**
	 * News, editorial and campaign push default to off when unset. Traffic info, traffic warnings
	 * and weather default to on.
	 */
	public boolean isPushEnabledNews(Context context) {
		return PreferenceUtils.getBool(KEY_PUSH_NEWS, false, PREFERENCES, context);
	}

	public boolean isPushEnabledEditorial(Context context) {
		return PreferenceUtils.getBool(KEY_PUSH_EDITORIAL, false, PREFERENCES, context);
	}

	public boolean hasSeenOptInEditorial(Context context) {
		return PreferenceUtils.getBool(KEY_PUSH_EDITORIAL_OPTIN, false, PREFERENCES, context);
	}

	public int getEnergyBannerCount(Context context) {
		return PreferenceUtils.getInt(KEY_ENGERY_BANNER_COUNT, 0, PREFERENCES, context);
	}

	public void increaseEnergyBannerCount(Context context) {
		// Read-then-write with a pre-increment. A stored 3 becomes 4, and a missing key reads as 0
		// and is stored as 1.
		int old = getEnergyBannerCount(context);
		PreferenceUtils.setInt(KEY_ENGERY_BANNER_COUNT, ++old, PREFERENCES, context);
	}

	public long getLastEnergyBannerDate(Context context) {
		// A return of 0 means no banner date has been stored yet.
		return PreferenceUtils.getLong(KEY_ENGERY_BANNER_LAST_DATE, 0, PREFERENCES, context);
	}

	public void setLastEnergyBannerDate(Context context, long timestamp) {
		 PreferenceUtils.setLong(KEY_ENGERY_BANNER_LAST_DATE, timestamp, PREFERENCES, context);
	}

	public boolean isPushEnabledCampaign(Context context) {
		return PreferenceUtils.getBool(KEY_PUSH_CAMPAIGN, false, PREFERENCES, context);
	}

	public void setPushEnabledCampaign(Context context, boolean enabled) {
		// Every push setter stores the flag first and calls PushWrapper.sendTags afterwards.
		PreferenceUtils.setBool(KEY_PUSH_CAMPAIGN, enabled, PREFERENCES, context);
		PushWrapper.sendTags(context);
	}

	public void setPushEnabledEditorial(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_PUSH_EDITORIAL, enabled, PREFERENCES, context);
		PushWrapper.sendTags(context);
	}

	/**
	 * Overload that writes the opt-in flag read by the one-argument hasSeenOptInEditorial, then
	 * sends tags like the other push setters.
	 */
	public void hasSeenOptInEditorial(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_PUSH_EDITORIAL_OPTIN, enabled, PREFERENCES, context);
		PushWrapper.sendTags(context);
	}

	public void setPushEnabledNews(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_PUSH_NEWS, enabled, PREFERENCES, context);
		PushWrapper.sendTags(context);
	}

	public void setPushEnabledTrafficInfo(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_PUSH_TRAFFIC_INFO, enabled, PREFERENCES, context);
		PushWrapper.sendTags(context);
	}

	public void setPushEnabledTrafficWarnings(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_PUSH_TRAFFIC_WARNINGS, enabled, PREFERENCES, context);
		PushWrapper.sendTags(context);
	}

	public boolean isPushEnabledTrafficInfo(Context context) {
		return PreferenceUtils.getBool(KEY_PUSH_TRAFFIC_INFO, true, PREFERENCES, context);
	}

	public boolean isPushEnabledTrafficWarnings(Context context) {
		return PreferenceUtils.getBool(KEY_PUSH_TRAFFIC_WARNINGS, true, PREFERENCES, context);
	}

	public boolean isPushEnabledWeather(Context context) {
		return PreferenceUtils.getBool(KEY_PUSH_WEATHER, true, PREFERENCES, context);
	}

	public void setPushEnabledWeather(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_PUSH_WEATHER, enabled, PREFERENCES, context);
		PushWrapper.sendTags(context);
	}

	public boolean isAutoPlayEnabled(Context context) {
		return PreferenceUtils.getBool(KEY_AUTOPLAY, false, PREFERENCES, context);
	}

	public String getLastChannelId(Context context) {
		// The default comes from the live_stream_identifier string resource, so that identifier is
		// returned until setLastChannelId stores something.
		return PreferenceUtils.getString(KEY_LAST_CHANNEL_ID, context.getString(R.string.live_stream_identifier), PREFERENCES, context);
	}

	public List<Channel> getChannels(Context context) {
		String jsonStr = PreferenceUtils.getString(KEY_CHANNELS, null, PREFERENCES, context);
		// A missing key yields a new empty list rather than null.
		if (jsonStr == null)
			return new ArrayList<>();
		// The anonymous TypeToken subclass keeps the generic ArrayList<Channel> type, so Gson
		// builds Channel objects instead of generic maps.
		Type type = new TypeToken<ArrayList<Channel>>(){}.getType();
		try {
			return new Gson().fromJson(jsonStr, type );
		} catch (Exception e){
			ExceptionUtils.logAndSend(e);
			return new ArrayList<>();
		}
	}


	/**
	 * @param context a context used to access the SharedPreferences of this app.
	 * @return persisted {@link NewsList} or null
	 */
	public NewsList getPersistedNews(Context context) {
		String jsonStr = PreferenceUtils.getString(KEY_NEWS, null, PREFERENCES, context);
		// Both a missing key and an empty stored string return null. Otherwise parsing is left to
		// NewsList.fromJson.
		if (TextUtils.isEmpty(jsonStr))
			return null;
		return NewsList.fromJson(jsonStr);
	}

	/**
	 * @return the hotbutton in {@link UserSettings#KEY_FAVORITE_HOTBUTTON} as {@link HotButtonType}, or {@link HotButtonType#NONE} if not set
	 */
	public HotButtonType getShortcutHotbutton(Context context) {
		// The stored int is the enum ordinal written by setShortcutHotbutton, and -1 means nothing
		// stored. Reordering HotButtonType constants changes which type an already-stored index
		// maps to.
		int index = PreferenceUtils.getInt(KEY_FAVORITE_HOTBUTTON, -1, PREFERENCES, context);
		if (index == -1)
			return HotButtonType.NONE;
		return HotButtonType.values()[index];
	}

	public void setAutoplayEnabled(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_AUTOPLAY, enabled, PREFERENCES, context);
	}

	public void setUserCentricsId(Context context, String controllerId) {
		PreferenceUtils.setString(KEY_USERCENTRIC_CONTROLLER_ID, controllerId, PREFERENCES, context);
	}

	public String getUserCentricsId(Context context) {
		String controllerId = PreferenceUtils.getString(KEY_USERCENTRIC_CONTROLLER_ID, null, PREFERENCES, context);
		Timber.w(false, "controllerId is %s", controllerId);
		return controllerId;
	}

	public void setUserAdexId(Context context, String id) {
		PreferenceUtils.setString(KEY_USERCENTRIC_ADEX_ID, id, PREFERENCES, context);
	}

	public String getUserAdexId(Context context) {
		String id = PreferenceUtils.getString(KEY_USERCENTRIC_ADEX_ID, null, PREFERENCES, context);
		Timber.w(false, "adex-id is %s", id);
		return id;
	}

	public boolean isUserCentricsAdexEnabled(Context context) {
		// Reads KEY_USERCENTRIC_TRACKING_FIREBASE_ENABLED, the same key as
		// isUserCentricsFirebaseEnabled, so both methods always return the same value.
		return PreferenceUtils.getBool(KEY_USERCENTRIC_TRACKING_FIREBASE_ENABLED, false, PREFERENCES, context);
	}

	public boolean setUserCentricsAdexEnabled(Context context, boolean enabled) {
		return PreferenceUtils.getBool(KEY_USERCENTRIC_TRACKING_FIREBASE_ENABLED, enabled, PREFERENCES, context);
	}

	public void setHasAcceptedAllUSercentricVendors(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_USERCENTRIC_ACCEPTED_ALL_VENDORS, enabled, PREFERENCES, context);
	}

	public boolean hasAcceptedAllUSercentricVendors(Context context) {
		return PreferenceUtils.getBool(KEY_USERCENTRIC_ACCEPTED_ALL_VENDORS, false, PREFERENCES, context);
	}

	public void setUserCentricsFirebaseEnabled(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_USERCENTRIC_TRACKING_FIREBASE_ENABLED, enabled, PREFERENCES, context);
		// Application.initTrackingComponents runs only after the new flag is stored.
		Application.initTrackingComponents();
	}

	public boolean isUserCentricsFirebaseEnabled(Context context) {
		return PreferenceUtils.getBool(KEY_USERCENTRIC_TRACKING_FIREBASE_ENABLED, false, PREFERENCES, context);
	}

	public void setUserCentricsCrashlyticsEnabled(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_USERCENTRIC_TRACKING_CRASHLYTICS_ENABLED, enabled, PREFERENCES, context);
		Application.initTrackingComponents();
		// Only when disabling, Timber.uprootAll is called, and only after the tracking re-init.
		if (!enabled)
			Timber.uprootAll();
	}

	public boolean isUserCentricsCrashlyticsEnabled(Context context) {
		return PreferenceUtils.getBool(KEY_USERCENTRIC_TRACKING_CRASHLYTICS_ENABLED, false, PREFERENCES, context);
	}

	public void setUserCentricsOblenoEnabled(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_USERCENTRIC_OBLENO_ENABLED, enabled, PREFERENCES, context);
	}

	public boolean isUserCentricsOblenoEnabled(Context context) {
		return PreferenceUtils.getBool(KEY_USERCENTRIC_OBLENO_ENABLED, false, PREFERENCES, context);
	}

	/**
	 * The Aby and Ra setters below each write only their own key and then re-run the tracking
	 * init.
	 */
	public void setUserCentricsAbyQuantyooEnabled(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_USERCENTRIC_TRACKING_ABY_QUANTYOO_ENABLED, enabled, PREFERENCES, context);
		Application.initTrackingComponents();
	}

	public void setUserCentricsRaQuantyooEnabled(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_USERCENTRIC_TRACKING_RA_QUNATYOO_ENABLED, enabled, PREFERENCES, context);
		Application.initTrackingComponents();
	}

	public boolean isUserCentricsQuantyooEnabled(Context context) {
		// If isRock() is true, the Ra key is read; otherwise the Aby key is read. Either way the
		// default is false.
		return PreferenceUtils.getBool(
				ConstantsApplication.isRock() ? KEY_USERCENTRIC_TRACKING_RA_QUNATYOO_ENABLED : KEY_USERCENTRIC_TRACKING_ABY_QUANTYOO_ENABLED,
				false,
				PREFERENCES,
				context
		);
	}

	public void setUserCentricsAbyBoschWDWEnabled(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_USERCENTRIC_TRACKING_ABY_BOSCH_WDW_ENABLED, enabled, PREFERENCES, context);
	}

	public void setUserCentricsRaBoschWDWEnabled(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_USERCENTRIC_TRACKING_RA_BOSCH_WDW_ENABLED, enabled, PREFERENCES, context);
	}

	public boolean isUserCentricsBoschWDWEnabled(Context context) {
		return PreferenceUtils.getBool(
				ConstantsApplication.isRock() ? KEY_USERCENTRIC_TRACKING_RA_BOSCH_WDW_ENABLED : KEY_USERCENTRIC_TRACKING_ABY_BOSCH_WDW_ENABLED,
				false,
				PREFERENCES,
				context
		);
	}

	public void setUserCentricsAbyAccengageEnabled(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_USERCENTRIC_TRACKING_ABY_ACCENGAGE_ENABLED, enabled, PREFERENCES, context);
		// Stores the flag and updates the opt-in status. On disable it also turns off all six push
		// topics. Each of those setters calls sendTags, so one disable sends tags six times.
		// Enabling leaves the topic flags unchanged.
		PushWrapper.updateOptinStatus(context);
		if (!enabled) {
			setPushEnabledEditorial(context, false);
			setPushEnabledCampaign(context, false);
			setPushEnabledNews(context, false);
			setPushEnabledTrafficInfo(context, false);
			setPushEnabledTrafficWarnings(context, false);
			setPushEnabledWeather(context, false);
		}
	}

	public void setUserCentricsRaAccengageEnabled(Context context, boolean enabled) {
		PreferenceUtils.setBool(KEY_USERCENTRIC_TRACKING_RA_ACCENGAGE_ENABLED, enabled, PREFERENCES, context);
		// Same sequence as the Aby variant, applied to the Ra key.
		PushWrapper.updateOptinStatus(context);
		if (!enabled) {
			setPushEnabledEditorial(context, false);
			setPushEnabledCampaign(context, false);
			setPushEnabledNews(context, false);
			setPushEnabledTrafficInfo(context, false);
			setPushEnabledTrafficWarnings(context, false);
			setPushEnabledWeather(context, false);
		}
	}

	public boolean isUserCentricsAccengageEnabled(Context context) {
		return PreferenceUtils.getBool(
				ConstantsApplication.isRock() ? KEY_USERCENTRIC_TRACKING_RA_ACCENGAGE_ENABLED : KEY_USERCENTRIC_TRACKING_ABY_ACCENGAGE_ENABLED,
				false,
				PREFERENCES,
				context
		);
	}

	/**
	 * sets the channel ID of the last played channel
	 * @param channelId ID of a known channel (or the live stream identifier)
	 */
	public void setLastChannelId(Context context, String channelId) {
		PreferenceUtils.setString(KEY_LAST_CHANNEL_ID, channelId, PREFERENCES, context);
	}

    public void setChannels(Context context, List<Channel> channels) {
		// Serializes the whole list and replaces whatever was stored before. getChannels reads it
		// back.
		PreferenceUtils.setString(KEY_CHANNELS, new Gson().toJson(channels), PREFERENCES, context);
	}

	public void setCampaigns(Context context, CampaignList campaignList) {
		PreferenceUtils.setString(KEY_CAMPAIGNS, new Gson().toJson(campaignList), PREFERENCES, context);
	}

	public CampaignList getCampaigns(Context context) {
		// Same fallbacks as getChannels: a missing key or a parse failure yields a new
		// CampaignList.
		String jsonStr = PreferenceUtils.getString(KEY_CAMPAIGNS, null, PREFERENCES, context);
		if (jsonStr == null)
			return new CampaignList();
		try {
			return new Gson().fromJson(jsonStr, CampaignList.class );
		} catch (Exception e){
			ExceptionUtils.logAndSend(e);
			return new CampaignList();
		}
	}

	public boolean hasSeenLocationPermissionCheck(Context context) {
		return PreferenceUtils.getBool(KEY_PERMISSION_SEEN, false, PREFERENCES, context);
	}

	public void setHasSeenLocationPermissionDialogTrue(Context context) {
		// Only ever sets the flag to true. No method here resets it.
		PreferenceUtils.setBool(KEY_PERMISSION_SEEN, true, PREFERENCES, context);
	}

	public boolean isInitialPushSettingWritePending(Context context) {
		// The default is true, so the initial push write counts as pending until
		// setInitialPushSettingWriteNotPending stores false. No method here sets it back to true.
		return PreferenceUtils.getBool(KEY_PUSH_WRITE_PENDING, true, PREFERENCES, context);
	}

	public void setInitialPushSettingWriteNotPending(Context context) {
		PreferenceUtils.setBool(KEY_PUSH_WRITE_PENDING, false, PREFERENCES, context);
	}

	/**
	 * persists the news in the user settings -> passed string needs to be the news as json
	 */
	public void persistNews(Context context, String jsonString){
		// Stored as given, without validation. getPersistedNews parses it later through
		// NewsList.fromJson.
		PreferenceUtils.setString(KEY_NEWS, jsonString, PREFERENCES, context);
	}

	/**
	 * Set the hotbutton to use as shortcut when listening to radio
	 * @param type {@link HotButtonType#NONE} does basically erasing the shortcut
	 */
	public void setShortcutHotbutton(Context context, HotButtonType type){
		// Stores the ordinal. NONE is stored as its own ordinal and comes back through
		// values()[index], not through the -1 branch of getShortcutHotbutton.
		PreferenceUtils.setInt(KEY_FAVORITE_HOTBUTTON, type.ordinal(), PREFERENCES, context);
	}

	public void clearLastModified(Context context, HotButtonType type) {
		// Writes -1 with evenIfInvalid set, which bypasses the REASONABLE_MIN_DATE check below.
		setLastModified(context, type, -1, true);
	}

	public void setLastModified(Context context, HotButtonType type, long lastModified) {
		// A value of 0 or below clears the entry and stores -1. A positive value goes through the
		// minimum-date check. For example, 5 passes this test but is then rejected and logged,
		// leaving the old value in place.
		if (lastModified > 0) {
			setLastModified(context, type, lastModified, false);
		} else {
			clearLastModified(context, type);
		}
	}
	private void setLastModified(Context context, HotButtonType type, long lastModified, boolean evenIfInvalid) {
		// TRAFFIC returns before any write, so KEY_LAST_MODIFIED_TRAFFIC is never written by this
		// class. getLastModified(TRAFFIC) returns whatever is stored, or -1.
		if (type == HotButtonType.TRAFFIC)
			return;

		// reject timestamps before the year 2000
		if (!evenIfInvalid && lastModified < TimeValueUtils.REASONABLE_MIN_DATE) {
			Timber.e("setLastModified(%s , %d) - value to low,  please use clearLastModified(type) to clear", type, lastModified);
			ExceptionUtils.logAndSend("setLastModified() invalid argument: " + type + " | " + lastModified);
			return;
		}
		switch (type) {
			case NEWS:			PreferenceUtils.setLong(KEY_LAST_MODIFIED_NEWS, lastModified, PREFERENCES, context);		break;
			case WEATHER:		PreferenceUtils.setLong(KEY_LAST_MODIFIED_WEATHER, lastModified, PREFERENCES, context);		break;
			case COMEDY:		PreferenceUtils.setLong(KEY_LAST_MODIFIED_COMEDY, lastModified, PREFERENCES, context);		break;
			// Any type other than NEWS, WEATHER or COMEDY, such as NONE, is logged and nothing is
			// written.
			default:	ExceptionUtils.logAndSend("invalid hotbutton type " + type.toString());
		}
	}

	public long getLastModified(Context context, HotButtonType type) {
		// An unset key returns -1. A type outside the four cases is logged and returns 0, so
		// callers can see either -1 or 0 for "no value".
		switch (type) {
			case NEWS:			return PreferenceUtils.getLong(KEY_LAST_MODIFIED_NEWS, -1, PREFERENCES, context);
			case WEATHER:		return PreferenceUtils.getLong(KEY_LAST_MODIFIED_WEATHER, -1, PREFERENCES, context);
			case COMEDY:		return PreferenceUtils.getLong(KEY_LAST_MODIFIED_COMEDY, -1, PREFERENCES, context);
			case TRAFFIC:		return PreferenceUtils.getLong(KEY_LAST_MODIFIED_TRAFFIC, -1, PREFERENCES, context);
			default:	ExceptionUtils.logAndSend("invalid hotbutton type " + type.toString());
		}
		return 0;
	}

	public String getAndroidId(Context context) {
		// Generates a random UUID string the first time and keeps it on later calls.
		if(!PreferenceUtils.isSet(KEY_ANDROID_ID, PREFERENCES, context))
			PreferenceUtils.setString(KEY_ANDROID_ID, UUID.randomUUID().toString(), PREFERENCES, context);

		// A stored value exactly 12 characters long is replaced with a fresh UUID. A UUID string
		// is 36 characters, so IDs generated here are never replaced by this check.
		if(PreferenceUtils.getString(KEY_ANDROID_ID, "NOT_SET", PREFERENCES, context).length()  == 12)
			PreferenceUtils.setString(KEY_ANDROID_ID, UUID.randomUUID().toString(), PREFERENCES, context);

		return 	PreferenceUtils.getString(KEY_ANDROID_ID, "NOT_SET", PREFERENCES, context);
	}

	/** persist current sleeptimer duration */
	public void setSleeptimerIndex(Context context, SleeptimerTimeUnit timeUnit) {
		String json = timeUnit.toJson();
		// A null JSON result is stored as an empty string. That matches the "" default used by
		// getSleeptimerTimeUnit, so an unset key and a null result both pass "" to fromJson.
		json = (json != null) ? json : "";
		PreferenceUtils.setString(KEY_SLEEPTIMER_DURATION, json, PREFERENCES, context);
	}
	public SleeptimerTimeUnit getSleeptimerTimeUnit(Context context) {
		String json = PreferenceUtils.getString(KEY_SLEEPTIMER_DURATION, "", PREFERENCES, context);
		return SleeptimerTimeUnit.fromJson(json);
	}

	/** set the wdw terms to accepted already */
	public static void setWdwTermsAccepted(Context context, boolean accepted) {
		// Static, like the other wdw flag methods below. They use only constants, so they can be
		// called without getInstance.
		PreferenceUtils.setBool(KEY_WDW_TERMS_ACCEPTED, accepted, PREFERENCES, context);
	}
	/** check if wdw terms where already accepted */
	public static boolean isWdwTermsAccepted(Context context) {
		return PreferenceUtils.getBool(KEY_WDW_TERMS_ACCEPTED, false, PREFERENCES, context);
	}

	/** set if app should show "listening to current station later" mode */
	public static void setWdwShowInitially(Context context, boolean accepted) {
		PreferenceUtils.setBool(KEY_WDW_SHOW_INTIALLY, accepted, PREFERENCES, context);
	}

	/** check if app should show "listening to current station later" mode */
	public static boolean wdwShouldShowInitially(Context context) {
		// The default is true, so the mode counts as pending until setWdwShowInitially stores a
		// value.
		return PreferenceUtils.getBool(KEY_WDW_SHOW_INTIALLY, true, PREFERENCES, context);
	}
}
