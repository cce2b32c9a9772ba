/*
 * Streams a single URL through ExoPlayer, optionally playing an advertisement URL first, and
 * reports states, errors, loading changes and stream metadata through AbstractPlayer. play() and
 * stop() repost themselves to a main-looper handler when called from another thread. Each load
 * creates a fresh OurDataSource that requests ICY metadata, while CustomLoadControl decides
 * buffering and reports buffer levels back to this player. When an advertisement ends, the ENDED
 * state starts the main stream from lastDataPlayed; any other end is reported as an error.
 */
package de.dalvivan.android.player.core.exo;

import de.dalvivan.android.player.core.ConstantsPlayer;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import de.dalvivan.android.player.core.AbstractPlayer;
import de.dalvivan.android.player.core.MetadataCallback;
import de.dalvivan.android.player.core.PlayerException;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.utils.ConstantsApplication;
import de.dalvivan.android.utils.Timber;

import java.io.IOException;

public class AbyExoPlayer extends AbstractPlayer implements
        Player.EventListener,
        MetadataCallback {

    // members
    private final SimpleExoPlayer player;
    private final DataSource.Factory dataSourceFactory;
    private final DefaultExtractorsFactory extractorsFactory;
    private final Context context;
    private final Handler mainHandler;
    // ducking
    private float previousVolume;
    // advertisements
    private PlaybackData lastDataPlayed;

    public AbyExoPlayer(Context context) {
        this.context = context.getApplicationContext();

        // Main-looper handler shared by the bandwidth listener and the reposting in play() and
        // stop().
        mainHandler = new Handler(Looper.getMainLooper());
        final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        bandwidthMeter.addEventListener(mainHandler, new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
                Timber.v(false, "onBandwidthSample(elapsedMs: %d, bytes %d, bitrate %d)", elapsedMs, bytes, bitrate);
            }
        });

        final AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        final DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, factory);
        // trimOnReset is true and each allocation is 640,000 bytes; CustomLoadControl resets it on
        // stop and release.
        final DefaultAllocator allocator = new DefaultAllocator(true, 640 * 1000);
        // This player is passed as the buffer listener, so it receives every current and maximum
        // buffer value CustomLoadControl computes.
        final CustomLoadControl loadControl = new CustomLoadControl(allocator, this);

        player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
        // Set once here, so every later prepare() starts playing as soon as CustomLoadControl
        // allows, after one second of buffer.
        player.setPlayWhenReady(true);
        player.addListener(this);
        player.addAnalyticsListener(new ExoAudioDebugListener());

        dataSourceFactory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                final String userAgent = ConstantsApplication.getUserAgent();
                // A new data source is built for every createDataSource() call, with this player
                // passed in three of its arguments.
                final OurDataSource innerFactory = new OurDataSource(userAgent, null,
                        ConstantsPlayer.CONNECTION_TIMEOUT,
                        ConstantsPlayer.READ_TIMEOUT,
                        true, null, AbyExoPlayer.this, AbyExoPlayer.this, AbyExoPlayer.this);
                // Asks ICY (SHOUTcast-style) servers to interleave stream-title metadata into the
                // audio data.
                innerFactory.setRequestProperty("Icy-Metadata", "1");
                return innerFactory;
            }
        };

        extractorsFactory = new DefaultExtractorsFactory();
    }

    @Override
    public void play(PlaybackData playbackData) {
        Timber.v(false, "play(%s)", playbackData);
        // ExoPlayer 2.14 takes calls on its own (main) thread only; callers may be on event-bus threads.
        if (Looper.myLooper() != player.getApplicationLooper()) { mainHandler.post(() -> play(playbackData)); return; }
        // With an ad URL the ad is prepared instead of the main stream; the main stream follows
        // from the ENDED state.
        if (playbackData.advertisementUrl != null) {
            injectAdvertisement(playbackData);
        } else {
            Uri mainUri = Uri.parse(playbackData.mainUrl);
            // No load retries (0), and 1000 as the continue-loading check interval in bytes.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(0)).setContinueLoadingCheckIntervalBytes(1000).createMediaSource(MediaItem.fromUri(mainUri));
            // Preparing a new source replaces the current one, so a running stream switches
            // immediately.
            player.prepare(mediaSource);
        }
    }

    private void injectAdvertisement(PlaybackData playbackData) {
        // The same ad URL twice in a row is skipped: the second request clears lastDataPlayed and
        // plays the ad-free copy, so a third request with that URL plays the ad again.
        if (lastDataPlayed != null && lastDataPlayed.advertisementUrl != null && lastDataPlayed.advertisementUrl.equals(playbackData.advertisementUrl)) {
            Timber.w("injectAdvertisement() | ignore advertisement, same URL");
            lastDataPlayed = null;
            PlaybackData nextPlaybackData = playbackData.removeAdUrl();
            // Re-enters play(), which takes the main-stream branch unless the copy still carries
            // an ad URL.
            play(nextPlaybackData);
        } else {
            // Remembered so the ENDED state and the next request can tell which ad was played.
            lastDataPlayed = playbackData;
            Uri adUri = Uri.parse(playbackData.advertisementUrl);
            Timber.d("injectAdvertisement() | %s", playbackData.advertisementUrl);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(0)).setContinueLoadingCheckIntervalBytes(1000).createMediaSource(MediaItem.fromUri(adUri));
            player.prepare(mediaSource);
        }
    }

    @Override
    public void stop() {
        Timber.v(false, "stop()");
        // Same thread rule as play(): from another thread the call is reposted and returns at
        // once, before the player has stopped.
        if (Looper.myLooper() != player.getApplicationLooper()) { mainHandler.post(this::stop); return; }
        player.stop();
    }

    @Override
    public void reduceToDuckingVolume() {
        // Volume before ducking, restored later; ducking itself sets the level to 10 percent.
        previousVolume = player.getVolume();
        Timber.i(false, "reduceToDuckingVolume() - previousVolume: %f", previousVolume);
        player.setVolume(0.10f);
    }

    @Override
    public void restoreFromDuckingVolume() {
        Timber.i(false, "restoreFromDuckingVolume() - previousVolume: %f", previousVolume);

        // previousVolume stays zero until reduceToDuckingVolume() has run, so an earlier restore
        // leaves the volume alone.
        if (previousVolume > 0) {
            player.setVolume(previousVolume);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Timber.v(false, "onTimelineChanged()");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Timber.v(false, "onTracksChanged()");
        // Concatenates the log string of every format in every group into one line.
        if (trackGroups != null) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < trackGroups.length; ++i) {
                final TrackGroup trackGroup = trackGroups.get(i);
                for (int j = 0; j < trackGroup.length; ++j) {
                    sb.append(Format.toLogString(trackGroup.getFormat(j)));
                }
            }
            Timber.v(false, "format: %s", sb.toString());
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            Timber.d(false, "onLoadingChanged() - started loading", isLoading);
        } else {
            Timber.v(false, "onLoadingChanged() - stopped loading", isLoading);
        }
        // Forwarded to AbstractPlayer for both directions.
        super.onLoadingStateChanged(isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int convertedState) {
        // Only IDLE, READY, BUFFERING and ENDED are acted on; any other value is ignored.
        ExoPlayerState playerState = ExoPlayerState.fromInt(convertedState);
        Timber.v(false, "onPlayerStateChanged(playWhenReady == %b, state == %s)", playWhenReady, playerState);
        switch (playerState) {
            case IDLE:
                super.onStateChange(PlayerState.IDLE);
                break;
            // READY is reported as PLAYING; playWhenReady is set true in the constructor and is
            // not checked here.
            case READY:
                super.onStateChange(PlayerState.PLAYING);
                break;
            case BUFFERING:
                super.onStateChange(PlayerState.BUFFERING);
                break;
            case ENDED:
                // After an ad, lastDataPlayed holds the ad request; its ad-free copy replaces it
                // and is played on the player's own thread. Any other end, including a live stream
                // closing, reaches error callbacks as a PlayerException around an empty
                // IOException.
                if (lastDataPlayed != null && lastDataPlayed.advertisementUrl != null) {
                    PlaybackData nextPlaybackData = lastDataPlayed.removeAdUrl();
                    // override so every caller knows, that this is now the real deal
                    lastDataPlayed = nextPlaybackData;
                    play(lastDataPlayed);
                } else {
                    // HACK send error to callbacks
                    // it looks like the stream ended and nobody knows
                    super.onError(new PlayerException(new IOException()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Timber.v(false, "onRepeatModeChanged(%d)", repeatMode);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Timber.w(false, "onPlayerError() | error == %s", error);
        // Player errors and the load errors passed to onLoadError() take the same AbstractPlayer
        // error path.
        super.onError(new PlayerException(error));
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Timber.v(false, "onPositionDiscontinuity()");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Timber.v(false, "onPlaybackParametersChanged(%s)", playbackParameters);
    }

    /**
     * Public entry for loading IOExceptions, wrapped like onPlayerError() errors.
     */
    public void onLoadError(IOException error) {
        Timber.w(false, "onLoadError() | error == %s", error);
        super.onError(new PlayerException(error));
    }

    @Override
    public void destroy() {
        // AbstractPlayer's cleanup runs before the ExoPlayer instance is released; the instance
        // cannot be used afterwards.
        super.destroy();
        player.release();
    }

    @Override
    public void onMetadata(String streamTitle, String streamUrl) {
        // Passes stream title and URL unchanged to AbstractPlayer.
        super.onMetadata(streamTitle, streamUrl);
    }

}
