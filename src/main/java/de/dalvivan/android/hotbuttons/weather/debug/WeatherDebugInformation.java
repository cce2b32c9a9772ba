package de.dalvivan.android.hotbuttons.weather.debug;

import android.content.Context;

import de.dalvivan.android.utils.PreferenceUtils;
import de.dalvivan.android.utils.Timber;

import java.util.Date;

/**
 * Class to store and handle some information for debugging
 *
 * Category: weather<br>
 * Package: {@link de.dalvivan.android.hotbuttons.weather.debug}<br>
 */
public class WeatherDebugInformation
{
    /**
     * All values live in a separate preference file with this name, apart from other settings.
     */
    private static final String PREFERENCES = "WeatherDebugInfo";
    private static final String KEY_DEBUG_SUCCESS_COUNT = "debugSuccessRate";
    private static final String KEY_DEBUG_FAILURE_COUNT = "debugFailureRate";
    /**
     * Call timestamps are stored as epoch milliseconds from System.currentTimeMillis.
     */
    private static final String KEY_LAST_WEATHER_CALL_START = "lastWeatherCallStart";
    private static final String KEY_LAST_WEATHER_CALL_FINISH = "lastWeatherCallFinish";

    /**
     * Store the weather call start timestamp
     * @param context context to save the timestamp
     */
    public void notifyStartCall( Context context)
    {
        PreferenceUtils.setLong( KEY_LAST_WEATHER_CALL_START, System.currentTimeMillis(), PREFERENCES, context );
    }

    /**
     * Store the weather call finish timestamp
     *
     * @param context context to save the timestamp
     */
    private void notifyFinish(Context context)
    {
        Timber.v(false, "notifyFinish()");
        PreferenceUtils.setLong( KEY_LAST_WEATHER_CALL_FINISH, System.currentTimeMillis(), PREFERENCES, context );

        log( context );
    }


    /**
     * Increase the success count for successfully finished weather calls.
     */
    public void incrementSuccessRate(Context context)
    {
        // Read, then write: two calls running at the same time can lose an increment.
        final long countSuccess = PreferenceUtils.getLong( KEY_DEBUG_SUCCESS_COUNT, 0L, PREFERENCES, context );
        PreferenceUtils.setLong( KEY_DEBUG_SUCCESS_COUNT , countSuccess + 1, PREFERENCES, context );
    }

    /**
     * Increase the failure count for not successfully finished weather calls.
     */
    public void incrementFailureRate(Context context)
    {
        // Same read-then-write pattern as the success counter, with the same lost-update risk.
        final long countFailure = PreferenceUtils.getLong( KEY_DEBUG_FAILURE_COUNT, 0L, PREFERENCES, context );
        PreferenceUtils.setLong( KEY_DEBUG_FAILURE_COUNT , countFailure + 1, PREFERENCES, context );
    }

    /**
     * Info output of given statistics and times
     *
     * @param context access on preferences for data
     */
    public void log(Context context)
    {
        final long countSuccess = PreferenceUtils.getLong( KEY_DEBUG_SUCCESS_COUNT, 0L, PREFERENCES, context );
        final long countFailure = PreferenceUtils.getLong( KEY_DEBUG_FAILURE_COUNT, 0L, PREFERENCES, context );

        final long lastCallStart = PreferenceUtils.getLong( KEY_LAST_WEATHER_CALL_START, 0L, PREFERENCES, context );
        final long lastCallFinish = PreferenceUtils.getLong( KEY_LAST_WEATHER_CALL_FINISH, 0L, PREFERENCES, context );
        // A missing key counts as 0, so with a start time stored but no finish time the duration
        // is negative, e.g. 0 - 1 700 000 000 000.
        final long duration = lastCallFinish - lastCallStart;

        // A negative duration is only logged; the values are still printed below.
        if (duration < 0)
        {
            Timber.e("duration < 0 | %d", duration);
        }

        Timber.v(false, "countSuccess: %d | countFailure: %d",  countSuccess, countFailure );
        // With no stored finish time this prints the epoch start date.
        Timber.v(false, "lastCallFinish: %s | lastCallDuration: %d",  new Date(lastCallFinish), duration );
    }
}
