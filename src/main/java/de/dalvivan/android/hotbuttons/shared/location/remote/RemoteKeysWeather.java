/*
 * Key set for the weather feature, injected as a singleton, with the same key names as the traffic
 * set but a much longer maximum-age fallback.
 */
package de.dalvivan.android.hotbuttons.shared.location.remote;

import de.dalvivan.android.utils.TimeValueUtils;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RemoteKeysWeather implements RemoteKeys {

    public static final String NAME = "weather";

    @Inject
    RemoteKeysWeather() {
    }

    @Override
    public String getGeoPositionFractionCountKey() {
        return "geo_pos_fraction_count";
    }

    @Override
    public int getGeoPositionFractionCountDefault() {
        return 5;
    }

    @Override
    public String getRefreshIntervalInSecondsKey() {
        return "hotbutton_refresh_interval_sec";
    }

    @Override
    public long getRefreshIntervalInSecondsDefault() {
        return 30 * 60 * 1000; // 1800000
    }

    @Override
    public String getGeoPositionMaxAgeInSecondsKey() {
        return "geo_pos_max_age_sec";
    }

    @Override
    public long getGeoPositionMaxAgeInSecondsDefault() {
        // Computed in int as 14400000, which fits comfortably before being widened to long and is
        // returned without further conversion.
        return 14400 * 1000; // 4h
    }

    @Override
    public String getGeoPositionMinRefreshAgeKey() {
        return "geo_pos_min_refresh_age_sec";
    }

    @Override
    public long getGeoPositionMinRefreshAgeDefault() {
        return TimeValueUtils.ONE_HOUR;
    }
}
