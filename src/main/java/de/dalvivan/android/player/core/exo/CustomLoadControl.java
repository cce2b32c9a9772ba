/*
 * Decides when ExoPlayer starts playing and whether it keeps loading, using a 25 to 30 second band
 * of buffered audio with hysteresis. Every shouldContinueLoading() call reports the current buffer
 * and the largest seen so far to the listener. Stop and release reset the shared allocator.
 */
package de.dalvivan.android.player.core.exo;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

import de.dalvivan.android.player.core.PlayerBufferListener;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public final class CustomLoadControl implements LoadControl {

    private final DefaultAllocator allocator;
    private final PlayerBufferListener bufferListener;

    private LoadingState lastLoadingState;
    /**
     * Starts at 30,000 ms and only grows, so the reported maximum is never below the upper
     * watermark.
     */
    private long bufferMaxValueMs = 30000;

    public CustomLoadControl(DefaultAllocator allocator, PlayerBufferListener bufferListener) {
        this.allocator = allocator;
        this.lastLoadingState = LoadingState.BELOW_WATERMARK;
        this.bufferListener = bufferListener;
    }

    @Override
    public void onPrepared() {
        Timber.v(false, "onPrepared()");
        reset(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        Timber.v(false, "onTracksSelected()");
        // ignore
    }

    @Override
    public void onStopped() {
        Timber.v(false, "onStopped()");
        reset(true);
    }

    @Override
    public void onReleased() {
        Timber.v(false, "onReleased()");
        reset(true);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    /**
     * Zero back buffer: nothing already played is kept in memory.
     */
    @Override
    public long getBackBufferDurationUs() {
        return 0;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        // once we got 1 sec of buffer, start playing
        long bufferedDurationMs = bufferedDurationUs / 1000;
        // Microseconds are divided down to milliseconds; speed, rebuffering and live offset are
        // ignored, so 999,999 µs does not start playback and 1,000,000 µs does.
        return bufferedDurationMs >= 1000;
    }

    private static final int MIN_AMOUNT_OF_SECONDS = 25;
    private static final int MAX_AMOUNT_OF_SECONDS = 30;

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        long bufferedDurationMs = bufferedDurationUs / 1000;

        if (bufferMaxValueMs < bufferedDurationMs) {
            bufferMaxValueMs = bufferedDurationMs;
        }

        bufferListener.onBufferValue(bufferedDurationMs, bufferMaxValueMs);

        LoadingState currentState;
        // Above 30,000 ms is ABOVE, below 25,000 ms is BELOW, and 25,000 to 30,000 inclusive is
        // BETWEEN.
        if (bufferedDurationMs > MAX_AMOUNT_OF_SECONDS * 1000) {
            currentState = LoadingState.ABOVE_WATERMARK;
        } else if (bufferedDurationMs < MIN_AMOUNT_OF_SECONDS * 1000) {
            currentState = LoadingState.BELOW_WATERMARK;
        } else {
            currentState = LoadingState.BETWEEN_WATERMARK;
        }
        // Inside the band the previous extreme decides: rising from 20 s to 27 s keeps loading
        // (last BELOW), reaching 31 s stops it (ABOVE), draining back to 27 s stays stopped, and
        // loading resumes only below 25 s.
        if (currentState == LoadingState.ABOVE_WATERMARK) {
            // Only the two extremes are stored, which lets the band remember the direction of
            // travel.
            lastLoadingState = currentState;
            return false;
        } else if (currentState == LoadingState.BETWEEN_WATERMARK) {
            if (lastLoadingState == LoadingState.BELOW_WATERMARK) {
                return true;
            } else if (lastLoadingState == LoadingState.BETWEEN_WATERMARK) {
                return false;
            } else if (lastLoadingState == LoadingState.ABOVE_WATERMARK) {
                return false;
            }
        }
        if (currentState == LoadingState.BELOW_WATERMARK) {
            lastLoadingState = currentState;
            return true;
        }
        ExceptionUtils.logAndSend("This point should not be reachable");
        return true;
    }

    /**
     * The allocator is reset only on stop and release; onPrepared() keeps its memory.
     */
    private void reset(boolean releaseAllocator) {
        Timber.v(false, "reset(%b)", releaseAllocator);
        if (releaseAllocator) {
            allocator.reset();
        }
    }
}
