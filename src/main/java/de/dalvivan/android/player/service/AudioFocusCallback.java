/*
 * Receives audio focus outcomes from AudioFocusMonitor, each tagged with the player that last
 * requested focus.
 */
package de.dalvivan.android.player.service;

public interface AudioFocusCallback {
    void onAudioFocusGranted(AudioFocusTarget audioFocusTarget);

    void onAudioFocusGrantedAfterDucking(AudioFocusTarget audioFocusTarget);

    void onAudioFocusLostDucking(AudioFocusTarget audioFocusTarget);

    void onAudioFocusLost(AudioFocusTarget audioFocusTarget);

    void onAudioFocusLostTransient(AudioFocusTarget audioFocusTarget);

    void onAudioFocusDenied(AudioFocusTarget audioFocusTarget);
}
