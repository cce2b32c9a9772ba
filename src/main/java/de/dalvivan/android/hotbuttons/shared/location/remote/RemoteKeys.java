/*
 * Supplies, for one feature, the remote-setting key names and the fallback values that
 * RemoteGeoSettings returns when a key is missing or cannot be parsed.
 */
package de.dalvivan.android.hotbuttons.shared.location.remote;

public interface RemoteKeys {

    String getGeoPositionFractionCountKey();

    int getGeoPositionFractionCountDefault();

    String getRefreshIntervalInSecondsKey();

    long getRefreshIntervalInSecondsDefault();

    String getGeoPositionMaxAgeInSecondsKey();

    long getGeoPositionMaxAgeInSecondsDefault();

    String getGeoPositionMinRefreshAgeKey();

    long getGeoPositionMinRefreshAgeDefault();
}
