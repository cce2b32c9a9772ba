/*
 * Lists the screens a hybrid layout can show and resolves each to a URL, an optional bundled
 * fallback page and an optional interstitial ad target. Most URLs come from string resources.
 * PLAYLIST_MORE inserts the current channel identifier, PROFILE picks a staging or live string
 * from the build config, and the custom-URL entries return whatever setCustomUrl stored. Each
 * constant also carries mutable flags for the custom URL, fallback, close event and interstitial
 * suppression. Enum constants are single instances, so these flags are shared by every caller in
 * the process and stay set until explicitly cleared.
 */
package de.dalvivan.android.hybrid;

import android.content.Context;
import android.content.res.Resources;

import de.dalvivan.android.BuildConfig;
import de.dalvivan.android.R;
import de.dalvivan.android.ads.old.InterstitialTarget;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.utils.ExceptionUtils;

public enum HybridEntryPoint {

    WEATHER,
    WEATHER_CUSTOM_LOCATION,
    WEATHER_PERSONALIZATION_SETTINGS,
    TRAFFIC_ALL,
    TRAFFIC_SPEEDCAMS,
    TRAFFIC_CUSTOM_LOCATION,
    TRAFFIC_PERSONALIZATION_SETTINGS,
    NEWS,
    PROFILE,
    IMPRINT,
    CONTACT,
    FAQ,
    FAQ_BANNER,
    PRIVACY,
    PLAYLIST_MORE,
    SONG_INFO,
    SHOWS_MORE,
    PUSH_CONFIG,
    CUSTOM,
    LIBS,
    COMEDY,
    WDW_AGB,
    WDW_PRIVACY,
    DEBUG_PRIVACY,

    ;

    /**
     * Returned by getUrl for SONG_INFO, CUSTOM, TRAFFIC_CUSTOM_LOCATION, WEATHER_CUSTOM_LOCATION
     * and TRAFFIC_SPEEDCAMS; it is null until setCustomUrl is called and is overwritten by each
     * later call.
     */
    private String customUrl;
    /**
     * Set by LayoutHybrid after a failed load so that the next load uses getLocalFallback, and
     * cleared once a page finishes.
     */
    private boolean useLocalFallback;
    private boolean raiseCloseEvent = false;
    /**
     * While true, getInterstitialTarget returns null for every constant; it stays true until
     * clearInterstitialFlag.
     */
    private boolean noInterstitials;

    public void setCustomUrl(final String customUrl) {
        this.customUrl = customUrl;
    }

    public void disableInterstitials() {
        noInterstitials = true;
    }

    /**
     * Every entry except PROFILE lets LayoutHybrid attach share info carrying the page URL.
     */
    public boolean isSharable() {
        return this != PROFILE;
    }

    public String getUrl(Context context) {
        Resources resources = context.getResources();
        switch (this) {
            case COMEDY:
                return resources.getString(R.string.hybrid_url_comedy);
            case WEATHER:
                return resources.getString(R.string.hybrid_url_weather);
            case WEATHER_PERSONALIZATION_SETTINGS:
                return resources.getString(R.string.hybrid_url_personalization_weather);
            case TRAFFIC_ALL:
                return resources.getString(R.string.hybrid_url_traffic_all);
            case TRAFFIC_PERSONALIZATION_SETTINGS:
                return resources.getString(R.string.hybrid_url_personalization_traffic);
            case NEWS:
                return resources.getString(R.string.hybrid_url_news);
            case PROFILE:
                return resources.getString((BuildConfig.USERSERVICE_STAGING) ? R.string.hybrid_url_profile_staging : R.string.hybrid_url_profile);
            case IMPRINT:
                return resources.getString(R.string.hybrid_url_imprint);
            case CONTACT:
                return resources.getString(R.string.hybrid_url_contact);
            case FAQ:
                return resources.getString(R.string.hybrid_url_faq);
            case FAQ_BANNER:
                return resources.getString(R.string.energy_banner_faq_url);
            case PRIVACY:
                return resources.getString(R.string.hybrid_url_privacy);
            case LIBS:
                return ConstantsHybrid.THIRD_PARTY_LIBS_HTML;
            case PLAYLIST_MORE:
                // Needs a current channel; its identifier is formatted into the resource string's
                // placeholder.
                return resources.getString(R.string.hybrid_url_playlist, ChannelController.getInstance().getCurrentChannel().getIdentifier());
            case SONG_INFO:
                return customUrl;
            case SHOWS_MORE:
                return resources.getString(R.string.hybrid_url_shows);
            case CUSTOM:
            case TRAFFIC_CUSTOM_LOCATION:
            case WEATHER_CUSTOM_LOCATION:
            case TRAFFIC_SPEEDCAMS:
                return customUrl;
            case PUSH_CONFIG:
                return resources.getString(R.string.push_settings_hybrid_url);

            case WDW_AGB:
                return resources.getString( R.string.hybrid_url_wdw_agb );

            case WDW_PRIVACY:
                return resources.getString( R.string.settings_wdw_privacy );

            case DEBUG_PRIVACY:
                return "https://www.broadcaster.example/test/privacy-app-settings";

            // Every current constant has a case above, so this is reached only by a constant added
            // without one; it reports the gap and returns a placeholder string instead of
            // throwing.
            default:
                ExceptionUtils.logAndSend("Unmapped entry point: " + this);
                return "ERROR";
        }
    }

    /**
     * Makes LayoutHybrid post HybridLayoutClosedEvent on detach; never reset here.
     */
    public void doesRaiseCloseEvent() {
        this.raiseCloseEvent = true;
    }

    public InterstitialTarget getInterstitialTarget() {
        // Suppression wins over the mapping: with noInterstitials set, even WEATHER gets null.
        if (noInterstitials) {
            return null;
        }
        // Only WEATHER, NEWS, TRAFFIC_ALL and TRAFFIC_SPEEDCAMS map to a target, and both traffic
        // entries share TRAFFIC.
        switch (this) {
            case WEATHER: {
                return InterstitialTarget.WEATHER;
            }
            case TRAFFIC_ALL:
                return InterstitialTarget.TRAFFIC;
            case NEWS:
                return InterstitialTarget.NEWS;
            case TRAFFIC_SPEEDCAMS:
                return InterstitialTarget.TRAFFIC;
            default:
                return null;
        }
    }

    public void useLocalFallback() {
        useLocalFallback = true;
    }

    /**
     * Checked by LayoutHybrid.load to choose between getUrl and getLocalFallback.
     */
    public boolean isUseLocalFallback() {
        return useLocalFallback;
    }

    public void clearFallbackFlag() {
        useLocalFallback = false;
    }

    /**
     * True only for IMPRINT, CONTACT, PRIVACY, LIBS and WDW_AGB.
     */
    public boolean hasLocalFallback() {
        return getLocalFallback() != null;
    }

    public String getLocalFallback() {
        switch (this) {
            // IMPRINT and CONTACT share one page, and LIBS falls back to the same asset it loads
            // normally.
            case IMPRINT:
            case CONTACT:
                return ConstantsHybrid.IMPRINT_AND_CONTACT_FALLBACK;
            case PRIVACY: {
                return ConstantsHybrid.PRIVACY_HTML;
            }
            case LIBS: {
                return ConstantsHybrid.THIRD_PARTY_LIBS_HTML;
            }
            case WDW_AGB:
                return ConstantsHybrid.WDW_AGB;
            default:
                return null;
        }
    }

    public void clearInterstitialFlag() {
        noInterstitials = false;
    }

    public boolean shouldRaiseCloseEvent() {
        return raiseCloseEvent;
    }

    @Override
    public String toString() {
        // Includes customUrl, for example HybridEntryPoint.CUSTOM.customUrl='null' before any URL
        // has been set.
        return getClass().getSimpleName() + "." + name() + ".customUrl='" + this.customUrl + "'";
    }
}
