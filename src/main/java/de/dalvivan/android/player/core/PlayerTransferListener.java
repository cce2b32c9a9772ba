package de.dalvivan.android.player.core;

/**
 * Reports a number of bytes transferred, which AbstractPlayer adds to a running total.
 */
public interface PlayerTransferListener {
    void onBytesTransferred(long bytes);
}
