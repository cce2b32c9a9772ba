/*
 * Keeps counters and the last SDK error in the preference file named WdwStatistics. Counter reads
 * and increments are delegated to an EnumCounterPreference. storeLastError writes a timestamped
 * string, which getLastError returns, or "NOT SET" when nothing has been stored.
 */
package de.dalvivan.android.wdw.statistics;

import android.content.Context;

import de.dalvivan.android.utils.EnumCounterPreference;
import de.dalvivan.android.utils.PreferenceUtils;

import java.util.Date;

public class WdwStatisticsImplementation implements WdwStatistics {

    private static final String PREF_FILENAME = "WdwStatistics";

    private static final String KEY_LAST_SDK_ERROR = "KEY_LAST_SDK_ERROR_String";

    private final EnumCounterPreference enumCounter;
    private final Context context;

    public WdwStatisticsImplementation(Context context) {
        enumCounter = new EnumCounterPreference(PREF_FILENAME, context);
        this.context = context.getApplicationContext();
    }

    @Override
    public void storeLastError(com.bosch.wdw.Error error) {
        PreferenceUtils.setString(KEY_LAST_SDK_ERROR, toString(error), PREF_FILENAME, this.context);
    }

    private static String toString(com.bosch.wdw.Error error) {
        // Current time in Date's default text form, then " | " and the error's toString; each call
        // overwrites the previous entry.
        return new Date() + " | " + error.toString();
    }

    @Override
    public String getLastError() {
        return PreferenceUtils.getString(KEY_LAST_SDK_ERROR, "NOT SET", PREF_FILENAME, this.context);
    }

    @Override
    public long getValue(Counter type) {
        return enumCounter.getCount(type);
    }

    @Override
    public long inc(Counter type) {
        return enumCounter.inc(type);
    }

}
