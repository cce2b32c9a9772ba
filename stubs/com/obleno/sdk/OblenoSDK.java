// Stand-in for the Obleno ad SDK's entry point (com.obleno.sdk.OblenoSDK), which no registry serves. Plain: there
// is no ad server, so the AdsLoader answers each request with no ad unless a test queued a response
// (AdsLoader.queueAdResponse). Playing an ad tells the companion views to show it; stopping takes it out of context.
package com.obleno.sdk;

import android.content.Context;

import com.obleno.sdk.companionView.CompanionViewRequestParameters;
import com.obleno.sdk.companionView.OblenoCompanionView;
import com.obleno.sdk.csapi.AdResponse;
import com.obleno.sdk.csapi.AdsLoader;

public class OblenoSDK {

    private static final AdsLoader adsLoader = new AdsLoader();
    private static AdResponse playingAd;

    /** Nothing to set up without an ad server. */
    public static void init(Context context, String installationId, String playerId, OblenoSDKServer server,
                            OblenoSDKConfig config) {
    }

    public static AdsLoader getAdsLoader() {
        return adsLoader;
    }

    /** Metadata and companion parameters would go to the ad server; there is none. */
    public static void onMetadata(MetadataItem metadataItem) {
    }

    public static void setCompanionViewRequestParameters(CompanionViewRequestParameters parameters) {
    }

    public static void onStartPlayingAd(AdResponse adResponse) {
        playingAd = adResponse;
        OblenoCompanionView.onAdStarted(adResponse);
    }

    public static void onPauseOrOnStopPlayingAd() {
        if (playingAd != null) {
            playingAd = null;
            OblenoCompanionView.onAdStopped();
        }
    }

    /** Without an ad server there is nothing to add to a stream URL. */
    public static String decorateURL(String url) {
        return url;
    }
}
