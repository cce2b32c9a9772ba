/*
 * Counts player state transitions and timestamps the moments buffering and playback begin and end,
 * deriving durations from them. The wrapped player's state changes arrive at onStateChange(),
 * which compares each new state with the stored currentState, logs durations and sends a
 * stream_started tracking event carrying the last buffering duration. Player errors send
 * stream_discontinue for the channel last passed to play(). State changes are ignored until play()
 * has set lastChannelStarted.
 */
package de.dalvivan.android.player.core.decorators;

import android.content.Context;

import de.dalvivan.android.player.core.ErrorCallback;
import de.dalvivan.android.player.core.Player;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.core.StateChangeCallback;
import de.dalvivan.android.player.core.exo.PlaybackData;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.TimeValueUtils;

import java.util.Date;

public class TrackingDecorator extends EmptyDecorator implements StateChangeCallback {

    private final Context context;
    private PlayerState currentState;
    private PlaybackData lastChannelStarted;

    private long stateChangesTotal;
    private long playCountTotal;
    private long bufferingStarted;
    private long bufferingEnded;
    private long playbackStarted;
    private long playbackEnded;

    public TrackingDecorator(Player player, Context context) {
        super(player);
        this.context = context;
        // Seeded from the wrapped player so the first callback compares against its real state
        // rather than null.
        currentState = player.getPlayerState();
        Timber.v(false, "init() | currentState = %s", currentState);
        // Goes through EmptyDecorator.registerCallback, so the error listener is attached to the
        // wrapped player.
        registerCallback((ErrorCallback) playerException -> {
            if (lastChannelStarted == null) {
                ExceptionUtils.logAndSend("lastChannelStarted == null and IO Exception, check code");
            } else {
                Timber.e("playerException: %s", playerException);
                Tracking.getInstance().trackEvent("audio", "stream_discontinue", lastChannelStarted.channel.getIdentifier());
            }
        });
        player.registerCallback(this);
    }

    @Override
    public void play(PlaybackData playbackData) {
        Timber.d(false, "play() | channel = %s", playbackData.channel);
        // Stored before delegating, so state changes that the wrapped play() triggers already find
        // the channel set.
        lastChannelStarted = playbackData;
        super.play(playbackData);
    }

    @Override
    protected void executeCallback(PlaybackData playbackData, OnDataCallback currentPlaybackCallback) {
        defaultCallbackImplementation(playbackData, currentPlaybackCallback);
    }

    @Override
    public void onStateChange(PlayerState state) {
        Timber.v(false, "onStateChange(%s -> %s)", currentState, state);
        if (lastChannelStarted == null) {
            Timber.w("lastChannelStarted == null, aborting");
            return;
        }
        ++stateChangesTotal;
        // These checks all read currentState before it is overwritten below; buffering end is
        // handled before playback start so stream_started carries the span that just finished,
        // e.g. BUFFERING at 1000 ms then PLAYING at 3500 ms sends 2500.
        if (currentState == PlayerState.PLAYING && state != PlayerState.PLAYING) {
            // ende der wiedergabe
            playbackEnded = System.currentTimeMillis();
            ++playCountTotal;
            logPlayback();
        }

        if (currentState != PlayerState.BUFFERING && state == PlayerState.BUFFERING) {
            // anfang des bufferings
            bufferingStarted = System.currentTimeMillis();
            Timber.v(false, "setting bufferingStarted to %s", new Date(bufferingStarted));
        }

        if (currentState == PlayerState.BUFFERING && state != PlayerState.BUFFERING) {
            // ende des bufferings
            bufferingEnded = System.currentTimeMillis();
            Timber.v(false, "setting bufferingEnded to %s", new Date(bufferingEnded));
            logBuffering();
        }

        // A switch to PLAYING without buffering just before it sends whatever the previous
        // buffering pair yields, or -1 if there was none.
        if (currentState != PlayerState.PLAYING && state == PlayerState.PLAYING) {
            // anfang der wiedergabe
            playbackStarted = System.currentTimeMillis();
            Tracking.getInstance().track("audio", "stream_started", lastChannelStarted.channel.getIdentifier(), getLastBufferingDuration());
        }

        // update our state
        currentState = state;

        // status
        log();
    }

    private void logBuffering() {
        Timber.i(false, "lastBufferingDuration == %s", TimeValueUtils.forLogFromDuration(getLastBufferingDuration()));
    }

    private void logPlayback() {
        Timber.i(false, "lastPlaybackDuration == %s", TimeValueUtils.forLogFromDuration(getLastPlaybackDuration()));
    }

    /**
     * Dumps all counters and timestamps plus both derived durations; onStateChange calls it after
     * every counted transition.
     */
    public void log() {
        Timber.v(false, "log()");
        Timber.d(false, "stateChangesTotal == %d", stateChangesTotal);
        Timber.d(false, "playCountTotal == %d", playCountTotal);
        Timber.d(false, "bufferingStarted == %d", bufferingStarted);
        Timber.d(false, "bufferingEnded == %d", bufferingEnded);
        Timber.d(false, "playbackStarted == %d", playbackStarted);
        Timber.d(false, "playbackEnded == %d", playbackEnded);
        logBuffering();
        logPlayback();
    }

    /**
     * Returns -1 when either timestamp is still zero (never set) or buffering has restarted and
     * not yet ended, e.g. started 5000 with ended 3500; otherwise ended minus started in
     * milliseconds.
     */
    private long getLastBufferingDuration() {
        if (bufferingEnded <= 0L) {
            Timber.w(false, "getLastBufferDuration() - bufferEnded missing, cant calculate duration");
            return -1L;
        }
        if (bufferingStarted <= 0L) {
            Timber.w(false, "getLastBufferDuration() - bufferingStarted missing, cant calculate duration");
            return -1L;
        }
        if (bufferingStarted > bufferingEnded) {
            Timber.w(false, "getLastBufferDuration() - started after ending, cant calculate duration");
            return -1L;
        }
        return bufferingEnded - bufferingStarted;
    }

    /**
     * Same rules as getLastBufferingDuration(), applied to the playback timestamps, without
     * logging.
     */
    private long getLastPlaybackDuration() {
        if (playbackEnded <= 0) {
            return -1L;
        }
        if (playbackStarted <= 0) {
            return -1L;
        }
        if (playbackStarted > playbackEnded) {
            return -1L;
        }
        return playbackEnded - playbackStarted;
    }
}
