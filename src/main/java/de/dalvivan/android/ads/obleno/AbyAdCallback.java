/*
 * Receives the ad SDK's answer for one channel and turns it into PlaybackData for the player: with
 * the ad on success, or without it on error. The time from construction to the answer is passed
 * along in milliseconds.
 */
package de.dalvivan.android.ads.obleno;

import android.content.Context;

import com.obleno.sdk.OblenoSDKError;
import com.obleno.sdk.csapi.AdResponse;
import com.obleno.sdk.csapi.handlers.AdRequestHandlerInterface;

import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.player.core.decorators.OnDataCallback;
import de.dalvivan.android.player.core.exo.PlaybackData;
import de.dalvivan.android.utils.Timber;

public class AbyAdCallback implements AdRequestHandlerInterface {

    final private Channel channel;
    private final Context context;
    private final OnDataCallback callback;
    /**
     * Set at construction, so the measured span covers the whole ad request; for example, an
     * answer 350 ms later passes 350.
     */
    private final long startedAt;

    public AbyAdCallback(Channel channel, Context context, OnDataCallback callback) {
        this.startedAt = System.currentTimeMillis();
        this.channel = channel;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponseError(OblenoSDKError oblenoSDKError) {
        Timber.e("onResponseError " + oblenoSDKError.toString());

        // An error still delivers playback, only without an ad, so the stream can start anyway.
        PlaybackData playbackData = PlaybackData.fromChannelWithoutAd(channel, context, System.currentTimeMillis() - startedAt);
        callback.onData(playbackData);
    }

    @Override
    public void onResponseReady(AdResponse adResponse) {
        if (adResponse != null) {
            Timber.i(false, "onResponseReady() | %s", adResponse);
            OblenoWrapper.onStartPlayingAd(adResponse);

            PlaybackData playbackData = PlaybackData.fromChannelWithAd(channel, adResponse, context, System.currentTimeMillis() - startedAt);
            callback.onData(playbackData);
        } else{
            // A null response is only logged; callback.onData is not called in this case.
            Timber.i(false, "onResponseReady() | NULL");
        }
    }
}
