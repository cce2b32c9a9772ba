package de.dalvivan.android.utils;

import de.dalvivan.android.content.LayoutIdentifier;

/**
 * Development switches; every flag here must keep its shown default in a production build.
 */
public class ConstantsDevelopment {
	// disable all channel updates
	public static final boolean DISABLE_CHANNEL_UPDATES = false;

	// re-fetch favorites from server each time an update is triggered
	public static final boolean AUTO_REFRESH_FAVORITES = false;

	// always fail channel updates
	public static final boolean ALWAYS_FAIL_CHANNEL_UPDATES = false;

	// never request audio focus
	public static final boolean DO_NOT_REQUEST_AUDIO_FOCUS = false;

	// disable all like logic
	public static final boolean DISABLE_LIKE_LOGIC = false;

	// disable all WDW functionality
	public static final boolean DISABLE_WDW = false;

	// simulate a layout state (e.g. ONLINE, OFFLINE, ..) different from app startup
	// keep this null for productive use
	public static final LayoutIdentifier FORCE_DIFFERENT_LAYOUT_ON_START = null;

	// disable creation of Events that result in fetching unique mp3 items from the server
	// must never be used in a production app
	public static final boolean ALWAYS_RELOAD_MP3 = false;

	// set this to true, if you want to stress-test the favorite channel logic by letting
	// the RemoteImageList fail
	public static final boolean SIMULATE_FAULTY_SERVERS = false;
	
	// set this to true, if you don't want to receive WDW campaigns
	public static final boolean SIMULATE_NO_CAMPAIGNS_AVAILABLE = false;

	/**
	 * Simulates a slow network in development builds only.
	 */
	public static final boolean SIMULATE_SLOW_NETWORK = false;

	/**
	 * Enables writing logs to db
	 */
	public static final boolean DB_LOG_ENABLED = false;

	// Use for debugging only.
	// Repeat times of the invalidCheck in GEO will be set to this value
	public static final long SHORT_INVALID_TIME_GEO_MP3 = 10000; // 10 Sekunden, in ms
}
