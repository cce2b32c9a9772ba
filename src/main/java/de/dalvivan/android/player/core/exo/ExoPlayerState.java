package de.dalvivan.android.player.core.exo;

import com.google.android.exoplayer2.Player;

/**
 * ExoPlayer's playback states (Player.STATE_*) as an enum; unknown values give UNKNOWN.
 */
public enum ExoPlayerState {
    IDLE,
    BUFFERING,
    READY,
    ENDED,
    UNKNOWN;

    public static ExoPlayerState fromInt(int exoPlayerState) {
        switch (exoPlayerState) {
            case Player.STATE_IDLE:
                return IDLE;
            case Player.STATE_BUFFERING:
                return BUFFERING;
            case Player.STATE_READY:
                return READY;
            case Player.STATE_ENDED:
                return ENDED;
            default:
                return UNKNOWN;
        }
    }
}
