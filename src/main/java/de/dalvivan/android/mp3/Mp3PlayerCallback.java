/*
 * Notifies the listener of a player error or of playback reaching its end.
 */
package de.dalvivan.android.mp3;

interface Mp3PlayerCallback {
    void onError();
    void onCompletion();
}
