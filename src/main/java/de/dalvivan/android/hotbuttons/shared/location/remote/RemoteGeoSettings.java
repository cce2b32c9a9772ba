/*
 * Reads location tuning values from remote settings through a RemoteKeys set that names the keys
 * and supplies fallbacks. Each getter fetches the raw string on every call and returns the key
 * set's default when the value is null, empty or not an integer; otherwise it parses the value.
 * The three time values are read as seconds and returned as milliseconds. Subclasses only choose
 * which key set is passed in.
 */
package de.dalvivan.android.hotbuttons.shared.location.remote;

import android.text.TextUtils;

import de.dalvivan.android.settings.remote.RemoteSettings;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public abstract class RemoteGeoSettings {

    private final RemoteSettings remoteSettings;
    private final RemoteKeys remoteKeys;

    protected RemoteGeoSettings(RemoteKeys remoteKeys, RemoteSettings remoteSettings) {
        this.remoteSettings = remoteSettings;
        this.remoteKeys = remoteKeys;
    }

    /**
     * For example, "4" gives 4, while text that is not an integer, such as "4.5", is logged and
     * sent and the default is used.
     */
    public int getFractionCount(){
        String fcountAsString = remoteSettings.tryGetRawValue(remoteKeys.getGeoPositionFractionCountKey());

        if (fcountAsString == null || TextUtils.isEmpty(fcountAsString)) {
            return remoteKeys.getGeoPositionFractionCountDefault();
        }

        try {
            return Integer.parseInt(fcountAsString);
        } catch (Exception e) {
            Timber.e("Could not parse: %s", fcountAsString);
            ExceptionUtils.logAndSend(e);
            return remoteKeys.getGeoPositionFractionCountDefault();
        }
    }

    public long getMaxAge() {
        String maxAgeAsString = remoteSettings.tryGetRawValue(remoteKeys.getGeoPositionMaxAgeInSecondsKey());

        if (maxAgeAsString == null || TextUtils.isEmpty(maxAgeAsString)) {
            // Defaults are returned exactly as the key set gives them, with no
            // seconds-to-milliseconds conversion.
            return remoteKeys.getGeoPositionMaxAgeInSecondsDefault();
        }

        try {
            // api is in milliseconds, but we get seconds from the remote service - so transform
            int maxAgeInSec = Integer.parseInt(maxAgeAsString);
            // Multiplying by 1000L makes the product a long, so large second counts cannot
            // overflow int; for example "300" gives 300000.
            return maxAgeInSec * 1000L;
        } catch (Exception e) {
            Timber.e("Could not parse: %s", maxAgeAsString);
            ExceptionUtils.logAndSend(e);
            return remoteKeys.getGeoPositionMaxAgeInSecondsDefault();
        }

    }

    /**
     * Private, and read only by logIfEnabled.
     */
    private long getMinAge() {
        String minAgeAsString = remoteSettings.tryGetRawValue(remoteKeys.getGeoPositionMinRefreshAgeKey());

        if (minAgeAsString == null || TextUtils.isEmpty(minAgeAsString)) {
            return remoteKeys.getGeoPositionMinRefreshAgeDefault();
        }

        try {
            // api is in milliseconds, but we get seconds from the remote service - so transform
            int minAgeInSec = Integer.parseInt(minAgeAsString);
            return minAgeInSec * 1000L;
        } catch (Exception e) {
            Timber.e("Could not parse: %s", minAgeAsString);
            ExceptionUtils.logAndSend(e);
            return remoteKeys.getGeoPositionMinRefreshAgeDefault();
        }
    }

    public long getRefreshInterval() {
        String refreshAsString = remoteSettings.tryGetRawValue(remoteKeys.getRefreshIntervalInSecondsKey());

        if (refreshAsString == null || TextUtils.isEmpty(refreshAsString)) {
            return remoteKeys.getRefreshIntervalInSecondsDefault();
        }

        try {
            // api is in milliseconds, but we get seconds from the remote service - so transform
            int refreshInSec = Integer.parseInt(refreshAsString);
            // For example "1800" gives 1800000; a missing or bad value returns the key set's
            // default unchanged.
            return refreshInSec * 1000L;
        } catch (Exception e) {
            Timber.e("Could not parse: %s", refreshAsString);
            ExceptionUtils.logAndSend(e);
            return remoteKeys.getRefreshIntervalInSecondsDefault();
        }
    }

    /**
     * Each line triggers a fresh lookup, so one call makes four remote-settings reads.
     */
    public void logIfEnabled() {
        Timber.i(false, "getRefreshInterval() == %d", getRefreshInterval());
        Timber.i(false, "getMinAge() == %d", getMinAge());
        Timber.i(false, "getMaxAge() == %d", getMaxAge());
        Timber.i(false, "getFractionCount() == %d", getFractionCount());
    }

}
