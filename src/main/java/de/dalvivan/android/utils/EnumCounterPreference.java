/*
 * Persistent per-enum-constant counters kept in the named preference file via PreferenceUtils and
 * the application context.
 */
package de.dalvivan.android.utils;

import android.content.Context;

public class EnumCounterPreference {
	
	private final String storageFilename;
	private final Context appContext;
	
	public EnumCounterPreference(String storageFilename, Context context) {
		super();
		this.storageFilename = storageFilename;
		this.appContext = context.getApplicationContext();
	}
	
	public long getCount(Enum<?> code) {
		return PreferenceUtils.getLong(getKey(code), 0, storageFilename, appContext);
	}
	
	public long inc(Enum<?> code) {
		// A missing key reads as 0, so the first inc returns 1.
		long counter = this.getCount(code) + 1;
		PreferenceUtils.setLong(getKey(code), counter, storageFilename, appContext);
		return counter;
	}
	
	private static String getKey(Enum<?> code) {
		// Key is the constant's class name plus its name, e.g. com.example.Mode.FAST becomes
		// "com.example.Mode_FAST".
		return code.getClass().getName() + "_" + code.name();
	}
}
