/*
 * Names where a player action came from; Tracking.getCategory has no category for MENU.
 */
package de.dalvivan.android.tracking;

public enum TrackingSource {
    MINI_PLAYER,
    PLAYER_LAYER,
    MENU,
    SIMULCAST_HOME,
    PLAYLIST
}
