/*
 * Receives the current playback position and duration, both in milliseconds.
 */
package de.dalvivan.android.mp3;

public interface Mp3PlaybackProgressObserver {
    void onMp3ProgressInMS(int progress, int duration);
}
