package de.dalvivan.android.player.core;

/**
 * Reports connection failures and successes, which AbstractPlayer counts.
 */
public interface PlayerConnectionListener {
    void onConnectionFail();
    void onConnectionSuccess();
}
