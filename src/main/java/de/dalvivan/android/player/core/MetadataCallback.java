package de.dalvivan.android.player.core;

/**
 * Receives the title and artist strings that AbstractPlayer.onMetadata forwards unchanged.
 */
public interface MetadataCallback {
    void onMetadata(String title, String artist);
}
