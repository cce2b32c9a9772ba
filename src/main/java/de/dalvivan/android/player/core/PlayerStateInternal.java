/*
 * Finer internal states that collapse onto the three public PlayerState values.
 */
package de.dalvivan.android.player.core;

public enum PlayerStateInternal {
    IDLE,
    RETRY,
    ERROR,
    PLAYING,
    BUFFERING;

    public PlayerState getExternalState() {
        switch (this) {
            case IDLE:
            // Outside this enum, ERROR looks the same as IDLE.
            case ERROR:
                return PlayerState.IDLE;

            case PLAYING:
                return PlayerState.PLAYING;

            case BUFFERING:
            // RETRY is reported as BUFFERING, so a retry looks like ordinary buffering outside.
            case RETRY:
                return PlayerState.BUFFERING;

            default:
                return PlayerState.IDLE;
        }
    }
}
