/*
 * The three external player states, and how each maps onto a media-session playback state.
 */
package de.dalvivan.android.player.core;

import android.support.v4.media.session.PlaybackStateCompat;

import de.dalvivan.android.utils.Timber;

public enum  PlayerState {

    PLAYING,
    BUFFERING,
    IDLE;

    public int convertToPlaybackStateCompat() {
        switch (this) {
            case PLAYING:
            // BUFFERING reports STATE_PLAYING, so the session shows playback while data is still
            // loading.
            case BUFFERING:
                Timber.v(false, "player state == %s, converted to PlaybackStateCompat.STATE_PLAYING", this);
                return PlaybackStateCompat.STATE_PLAYING;

            case IDLE:
                Timber.v(false, "player state == %s, converted to PlaybackStateCompat.STATE_STOPPED", this);
                return PlaybackStateCompat.STATE_STOPPED;

            // With all three constants handled above, this branch only runs for a constant added
            // later without its own case.
            default:
                Timber.w(false, "unexpected state %s, default to PlaybackStateCompat.STATE_STOPPED", this);
                return PlaybackStateCompat.STATE_STOPPED;
        }
    }
}
