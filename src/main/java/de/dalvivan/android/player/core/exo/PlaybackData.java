package de.dalvivan.android.player.core.exo;

import android.content.Context;

import com.obleno.sdk.csapi.AdResponse;

import de.dalvivan.android.ads.obleno.UrlWithParams;
import de.dalvivan.android.channels.Channel;

/**
 * What the player chain plays: the channel, its stream URL (with the ad server's parameters) and,
 * when the ad server answered with one, the URL of an ad to play before the stream.
 * adRequestDurationMs is how long the ad request took, -1 when none was made.
 */
public class PlaybackData {

    public final Channel channel;
    public final String mainUrl;
    public final String advertisementUrl;
    public final AdResponse adResponse;
    public final long adRequestDurationMs;

    private PlaybackData(Channel channel, String mainUrl, AdResponse adResponse, long adRequestDurationMs) {
        this.channel = channel;
        this.mainUrl = mainUrl;
        this.adResponse = adResponse;
        this.advertisementUrl = adResponse == null ? null : adResponse.getMediaFileUrl();
        this.adRequestDurationMs = adRequestDurationMs;
    }

    public static PlaybackData fromChannelWithoutAd(Channel channel, Context context, long adRequestDurationMs) {
        return new PlaybackData(channel, new UrlWithParams(channel, context).getUrl(), null, adRequestDurationMs);
    }

    public static PlaybackData fromChannelWithAd(Channel channel, AdResponse adResponse, Context context, long adRequestDurationMs) {
        return new PlaybackData(channel, new UrlWithParams(channel, context).getUrl(), adResponse, adRequestDurationMs);
    }

    /**
     * The same stream without the ad, for playing the stream once the ad is over or skipped.
     */
    public PlaybackData removeAdUrl() {
        return new PlaybackData(channel, mainUrl, null, adRequestDurationMs);
    }

    @Override
    public String toString() {
        return "PlaybackData{channel=" + channel.toShortString() + ", mainUrl='" + mainUrl
                + "', advertisementUrl='" + advertisementUrl + "', adRequestDurationMs=" + adRequestDurationMs + '}';
    }
}
