package de.dalvivan.android.player.core;

/**
 * Receives each state after AbstractPlayer.onStateChange has stored it.
 */
public interface StateChangeCallback {
    void onStateChange(PlayerState currentState);
}
