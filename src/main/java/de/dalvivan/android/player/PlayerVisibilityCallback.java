/*
 * Notified by PlayerView after it has saved an open or closed state.
 */
package de.dalvivan.android.player;

public interface PlayerVisibilityCallback {
    void onPlayerVisibilityChanged();
}
