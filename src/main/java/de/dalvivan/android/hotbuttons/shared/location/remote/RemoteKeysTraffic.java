/*
 * Key set for the traffic feature, injected as a singleton; its key names match the weather set
 * and only the fallback values differ.
 */
package de.dalvivan.android.hotbuttons.shared.location.remote;

import de.dalvivan.android.utils.TimeValueUtils;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RemoteKeysTraffic implements RemoteKeys {

    public static final String NAME = "traffic";

    @Inject
    RemoteKeysTraffic() {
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
        // 30 * 60 * 1000 = 1800000 ms, i.e. 30 minutes; the product is computed in int and fits
        // before being widened to long.
        return 30 * 60 * 1000;
    }

    @Override
    public String getGeoPositionMaxAgeInSecondsKey() {
        return "geo_pos_max_age_sec";
    }

    @Override
    public long getGeoPositionMaxAgeInSecondsDefault() {
        // 300000 ms, i.e. five minutes, which RemoteGeoSettings.getMaxAge returns directly when
        // the key is absent or bad.
        return 300000;
    }

    @Override
    public String getGeoPositionMinRefreshAgeKey() {
        return "geo_pos_min_refresh_age_sec";
    }

    @Override
    public long getGeoPositionMinRefreshAgeDefault() {
        return TimeValueUtils.ONE_MINUTE;
    }
}
