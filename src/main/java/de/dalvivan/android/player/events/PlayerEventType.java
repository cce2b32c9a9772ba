/*
 * Names three player events: auto play, opening and closing the player.
 */
package de.dalvivan.android.player.events;

public enum PlayerEventType {
    AUTO_PLAY,
    OPEN_PLAYER,
    CLOSE_PLAYER
}
