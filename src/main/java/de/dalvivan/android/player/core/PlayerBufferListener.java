package de.dalvivan.android.player.core;

/**
 * Receives loading changes and the current and maximum buffer values, which AbstractPlayer stores.
 */
public interface PlayerBufferListener {
    void onLoadingStateChanged(boolean isLoading);

    void onBufferValue(long bufferMs, long bufferMaxMs);
}
