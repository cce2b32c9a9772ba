/*
 * Receives each PlayerException that AbstractPlayer.onError passes on.
 */
package de.dalvivan.android.player.core;

public interface ErrorCallback {
    void onError(PlayerException error);
}
