/*
 * Contract for a playback engine: start from PlaybackData, stop, report state, register three
 * kinds of callbacks, lower and restore the volume for ducking, and release through destroy.
 */
package de.dalvivan.android.player.core;

import de.dalvivan.android.player.core.exo.PlaybackData;

public interface Player {
    void play(final PlaybackData playbackData);

    void stop();

    PlayerState getPlayerState();

    void registerCallback(StateChangeCallback stateChangeCallback);

    void registerCallback(ErrorCallback errorCallback);

    void registerCallback(MetadataCallback metadataCallback);

    void destroy();

    void reduceToDuckingVolume();

    void restoreFromDuckingVolume();
}
