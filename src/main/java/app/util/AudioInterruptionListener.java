/*
 * Pauses and resumes the active AudioPlayer around an audio interruption. onInterruptionOccurred
 * records the time and whether playback was running, and onInterruptionPending only readies the
 * player. onInterruptionEnded notifies the callback, then resumes or stops playback based on
 * elapsed time and settings, and finishes the interruption.
 */
package app.util;

import api.AudioInterruptionHandler;
import api.AudioPlayer;
import api.Callback;
import api.PlaybackSettings;
import core.ExecutableResourceParser;

public class AudioInterruptionListener implements AudioInterruptionHandler {
    final Callback<AudioInterruptionHandler> listener;
    final ExecutableResourceParser playback;
    final PlaybackSettings settings;
    /**
     * Zero until onInterruptionOccurred records the start time in milliseconds.
     */
    private long pauseTimeMillis = 0;
    boolean wasPlaying = false;

    public AudioInterruptionListener(ExecutableResourceParser playback, Callback<AudioInterruptionHandler> listener) {
        this.playback = playback;
        this.settings = playback.session.settings;
        this.listener = listener;
    }

    public void onInterruptionOccurred() {
        this.pauseTimeMillis = System.currentTimeMillis();
        this.wasPlaying = false;
        AppLog.instance().info("Internal audio interruption occurred");
        if (this.playback.isPlaying()) {
            AudioPlayer player = this.playback.getPlayerManager().getActivePlayer();
            if (player != null) {
                player.pause();
            }
            this.wasPlaying = true;
        }
    }

    public void onInterruptionPending() {
        AppLog.instance().info("Internal audio interruption is pending");
        if (this.playback.isPlaying()) {
            AudioPlayer player = this.playback.getPlayerManager().getActivePlayer();
            if (player != null) {
                player.prepareForInterruption();
            }
        }
    }

    public void onInterruptionEnded() {
        long delta;
        AppLog.instance().info("Internal audio interruption ended");
        // The callback runs before the player lookup, so it is notified even when there is no
        // active player and the method returns early.
        this.listener.call(this);
        AudioPlayer player = this.playback.getPlayerManager().getActivePlayer();
        if (player == null) {
            return;
        }
        if (this.pauseTimeMillis == 0 || !this.wasPlaying) {
            delta = 0;
        } else {
            // Whole seconds, truncated: a 2500 ms interruption gives canResumeAfter a delta of 2.
            delta = (System.currentTimeMillis() - this.pauseTimeMillis) / 1000;
        }
        // If no pause was recorded, playback always resumes. Otherwise the settings decide from
        // the elapsed seconds, and a refusal stops the transport. Audio that was not playing is left as it is.
        if (!this.wasPlaying) {
            // Nothing was playing when the interruption occurred.
        } else if (this.pauseTimeMillis == 0 || this.settings.canResumeAfter(delta)) {
            player.play();
        } else {
            this.playback.session.getControls().getTransport().stop();
        }
        // Reached for every non-null player, whether it resumed, was stopped or was left idle.
        player.finishInterruption();
    }
}
