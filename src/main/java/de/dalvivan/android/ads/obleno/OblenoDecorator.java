/*
 * Wraps a Player and adds ad handling around it. Before playback it sets up companion ads and asks
 * the ad SDK for an ad; during playback it reports player state and stream metadata to the SDK.
 * executeCallback must run first, because it stores the PlaybackData that onStateChange needs. The
 * ad result reaches the caller's OnDataCallback through AbyAdCallback, with or without an ad.
 */
package de.dalvivan.android.ads.obleno;

import android.content.Context;

import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.MetadataItem;
import com.obleno.sdk.companionView.CompanionViewRequestParameters;

import de.dalvivan.android.player.core.MetadataCallback;
import de.dalvivan.android.player.core.Player;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.core.StateChangeCallback;
import de.dalvivan.android.player.core.decorators.EmptyDecorator;
import de.dalvivan.android.player.core.decorators.OnDataCallback;
import de.dalvivan.android.player.core.exo.PlaybackData;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class OblenoDecorator extends EmptyDecorator implements StateChangeCallback, MetadataCallback {

    private final Context context;
    private PlaybackData playbackData;
    private PlayerState lastPlayerState = null;

    public OblenoDecorator(Player nextPlayer, Context context) {
        super(nextPlayer);
        this.context = context;
        // Registers for the wrapped player's state and metadata callbacks; the casts choose which
        // registerCallback overload each registration uses.
        nextPlayer.registerCallback((StateChangeCallback) this);
        nextPlayer.registerCallback((MetadataCallback) this);
    }



    /**
     * Decorator.
     * - setCompanionViewRequestParameters(compViewReqParams)
     * - makeOblenoAdRequest
     */
    @Override
    public void executeCallback(PlaybackData playbackData, OnDataCallback callback) {
        Timber.v(false, "executeCallback(%s)", playbackData);
        // Kept for makeOblenoAdRequest, which reads its channel, and for onStateChange, which
        // checks it for an ad response on PLAYING.
        this.playbackData = playbackData;

        // A companion zone id of 0 skips the companion parameters; the main ad request below is
        // made either way.
        if (playbackData.channel.getCompanionZoneId() == 0) {
            Timber.w("playbackData.channel.getCompanionZoneId() == 0 | setCompanionViewRequestParameters() will not be called");
        } else{
            CompanionViewRequestParameters compViewReqParams = new CompanionViewRequestParameters();
            compViewReqParams.zoneId = String.valueOf(playbackData.channel.getCompanionZoneId());
            compViewReqParams.fallbackZoneId = "";
            compViewReqParams.alwaysDisplayAds = false;
            Timber.i(false, "setCompanionViewRequestParameters(compViewReqParams)");
            OblenoSDK.setCompanionViewRequestParameters(compViewReqParams);
        }

        makeOblenoAdRequest(callback);
    }


    @Override
    public void onStateChange(PlayerState stateNew) {

        // State changes that arrive before the first executeCallback are reported and otherwise
        // ignored.
        if (playbackData == null) {
            ExceptionUtils.logAndSend("playbackData == null, check logic");
            return;
        }

        try {
            PlayerState stateOld = lastPlayerState;

            // Only transitions are handled, so repeated reports of the same state, such as PLAYING
            // twice, reach the SDK once.
            if (stateOld != stateNew) {
                Timber.v(false, "stateNew == %s | from %s", stateNew, stateOld);

                // Recorded before the switch, so a state counts as seen even if its handling below
                // throws.
                lastPlayerState = stateNew;
                switch (stateNew) {
                    case PLAYING:
                        Timber.d(false, "onStateChange(PLAYING) | calling Obleno.onPlay(%s)", playbackData.advertisementUrl);
                        // PLAYING reports an ad start only when the stored playback data carries
                        // an ad response.
                        if (playbackData.adResponse != null) {
                            OblenoWrapper.onStartPlayingAd(playbackData.adResponse);
                        } else{
                            Timber.w("No adResponse");
                        }
                        break;

                    case BUFFERING:
                        Timber.v(false, "onStateChange(BUFFERING) | no action");
                        break;

                    case IDLE:
                        Timber.d(false, "onStateChange(IDLE) | calling Obleno.onStop()");
                        // IDLE stands for both pause and stop in the SDK call; BUFFERING above
                        // leaves the SDK's ad state unchanged.
                        OblenoWrapper.onPauseOrOnStopPlayingAd();
                        break;

                    default:
                        ExceptionUtils.logAndSend("Missed case: " + stateNew);
                        break;
                }
            } else{
                Timber.v("onStateChange() | same state: %s", stateOld);
            }

        } catch (Exception e) {
            // Any exception is logged and reported here and does not reach the player's callback
            // dispatch.
            ExceptionUtils.logAndSend(e);
        }
    }



    /**
     * -> Obleno.requestAd
     */
    private void makeOblenoAdRequest(OnDataCallback callback) {
        // Each request gets a new callback with its own start time, so elapsed time is measured
        // per request.
        AbyAdRequestParams adRequestParams = new AbyAdRequestParams(playbackData.channel);
        AbyAdCallback abyAdCallback = new AbyAdCallback(playbackData.channel, context, callback);

        // Request the ad
        try {
            OblenoWrapper.getAdsLoader().requestAd(adRequestParams, abyAdCallback);
        } catch (IllegalAccessException e) {
            Timber.e(e);
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            Timber.e(e);
            e.printStackTrace();
        }
    }

    /**
     * -> Obleno.onMetadata
     */
    @Override
    public void onMetadata(String streamTitle, String url) {
        Timber.v(false, "onMetadata(%s, %s)", streamTitle, url);
        // Each stream title change is passed to the ad SDK as a MetadataItem of title and URL.
        OblenoWrapper.onMetadata(new MetadataItem(streamTitle, url));
    }

}
