/*
 * Resolves MP3 URLs and a maximum position age for hot-button types from RemoteSettings. When the
 * remote value is empty, it falls back to built-in constants, and ConstantsApplication.isRock()
 * chooses between the two sets of fallbacks. getUrl looks up a key for WEATHER, NEWS and TRAFFIC,
 * returns a fixed literal for COMEDY without any lookup, and reports any other type and returns an
 * empty string. getPosMaxAgeInMs handles only TRAFFIC: it reads a number of seconds and returns
 * milliseconds. Dagger injects RemoteSettings, and the class is marked @Singleton.
 */
package de.dalvivan.android.mp3;

import android.text.TextUtils;

import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.settings.remote.RemoteSettings;
import de.dalvivan.android.utils.ConstantsApplication;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Mp3Settings {

    private final RemoteSettings remoteSettings;

    static final String COMEDY_URL = "https://www.radiohost.example/api/mediathek/1.0/media?&types=audio&sources=digas&tags=674&limit=1&apikey=YOUR_API_KEY";
    private static final String FALLBACK_SERVER = "https://www.radiohost.example/tecweb/apps/";
    private static final String FALLBACK_MP3_WEATHER_ROCK = FALLBACK_SERVER + "rawetter.mp3";
    private static final String FALLBACK_MP3_NEWS_ROCK = FALLBACK_SERVER + "ranachrichten.mp3";
    private static final String FALLBACK_MP3_TRAFFIC_ROCK = "https://blitzer.webradio.radiohost.example/v1/fetch/station/2";
    private static final String FALLBACK_MP3_WEATHER_ABY = FALLBACK_SERVER + "abywetter.mp3";
    private static final String FALLBACK_MP3_NEWS_ABY = FALLBACK_SERVER + "abynachrichten.mp3";
    private static final String FALLBACK_MP3_TRAFFIC_ABY = "https://blitzer.webradio.radiohost.example/v1/fetch/station/1";
    private static final String KEY_MP3_URL_WEATHER = "hotbutton-weather-mp3-url";
    private static final String KEY_MP3_URL_NEWS = "hotbutton-news-mp3-url";
    private static final String KEY_MP3_URL_TRAFFIC = "hotbutton-radarnews-mp3-url";

    /**
     * Remote key and fallback for the maximum position age, both in seconds; the fallback is 10*60
     * = 600 seconds.
     */
    private static final String KEY_GEOMP3_POS_MAX_AGE_RADARNEWS = "geo_pos_max_age_radarnews";
    private static final long FALLBACK_GEOMP3_POS_MAX_AGE_RADARNEWS = 10*60; // [sec]
    /**
     * The minimum refresh age pair, also in seconds; neither getUrl nor getPosMaxAgeInMs reads it.
     */
    private static final String KEY_GEOMP3_POS_MIN_AGE_RADARNEWS = "geo_pos_min_refresh_age_radarnews";
    private static final long FALLBACK_GEOMP3_POS_MIN_AGE_RADARNEWS = 1*60; // [sec]

    @Inject
    Mp3Settings(RemoteSettings remoteSettings) {
        this.remoteSettings = remoteSettings;
    }

    public String getUrl(HotButtonType type) {
        String url;

        switch (type) {
            case COMEDY:
                // Returns the literal "NO_FALLBACK" instead of a URL, and no remote key is
                // consulted for this type.
                url = "NO_FALLBACK";
                break;
            case WEATHER:
                url = remoteSettings.tryGetRawValue(KEY_MP3_URL_WEATHER);

                // TextUtils.isEmpty is true for both null and "", so a missing key and an empty
                // value both lead to the fallback.
                if (TextUtils.isEmpty(url)) {

                    if (ConstantsApplication.isRock()) {
                        url = FALLBACK_MP3_WEATHER_ROCK;
                    } else {
                        url = FALLBACK_MP3_WEATHER_ABY;
                    }

                    Timber.w(false, "getUrl(%s) - not found, using fallback: %s", type, url);
                } else {
                    Timber.v(false, "getUrl(%s) - found: %s", type, url);
                }

                break;
            case NEWS:
                url = remoteSettings.tryGetRawValue(KEY_MP3_URL_NEWS);

                // Same rule as for WEATHER: a null or empty remote value picks the fallback for
                // the current app flavour.
                if (TextUtils.isEmpty(url)) {

                    if (ConstantsApplication.isRock()) {
                        url = FALLBACK_MP3_NEWS_ROCK;
                    } else {
                        url = FALLBACK_MP3_NEWS_ABY;
                    }

                    Timber.w(false, "getUrl(%s) - not found, using fallback: %s", type, url);
                } else {
                    Timber.v(false, "getUrl(%s) - found: %s", type, url);
                }

                break;
            case TRAFFIC:
                url = remoteSettings.tryGetRawValue(KEY_MP3_URL_TRAFFIC);

                // Same rule again for TRAFFIC, which uses its own key and its own pair of
                // fallbacks.
                if (TextUtils.isEmpty(url)) {

                    if (ConstantsApplication.isRock()) {
                        url = FALLBACK_MP3_TRAFFIC_ROCK;
                    } else {
                        url = FALLBACK_MP3_TRAFFIC_ABY;
                    }

                    Timber.w(false, "getUrl(%s) - not found, using fallback: %s", type, url);
                } else {
                    Timber.v(false, "getUrl(%s) - found: %s", type, url);
                }

                break;
            default:
                // Reached by any type without a case here; the gap is reported and an empty URL is
                // returned.
                ExceptionUtils.logAndSend("Missed case: " + type);
                url = "";
        }

        return url;
    }

    /**
     * Returns seconds times 1000. A missing key gives 600 seconds, so 600000 ms. A remote value of
     * "30" gives 30000 ms. An unparseable value or any type other than TRAFFIC gives 0.
     */
    public long getPosMaxAgeInMs(HotButtonType type) {
        long longValue;
        String stringValue;

        switch (type) {
            case TRAFFIC:
                stringValue = remoteSettings.tryGetRawValue(KEY_GEOMP3_POS_MAX_AGE_RADARNEWS);
                if (TextUtils.isEmpty(stringValue)) {
                    longValue = FALLBACK_GEOMP3_POS_MAX_AGE_RADARNEWS;
                    Timber.w(false, "getPosMaxAge(%s) - not found, using fallback: %d", type, longValue);
                } else {
                    Timber.v(false, "getPosMaxAge(%s) - found: %s", type, stringValue);
                    try {
                        // Long.parseLong accepts a leading sign, so a negative remote value passes
                        // through unchanged and gives a negative age.
                        longValue = Long.parseLong(stringValue);
                    } catch (NumberFormatException e) {
                        longValue = 0;
                        ExceptionUtils.logAndSend("Caught Exception in getPosMaxAge() " + e);
                    }
                }
                break;
            default:
                ExceptionUtils.logAndSend("Missed case: " + type);
                longValue = 0;
        }

        return longValue * 1000;
    }
}
