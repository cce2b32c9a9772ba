/*
 * Says whether radio playback may resume after an MP3 stops.
 */
package de.dalvivan.android.mp3;

public enum Mp3PostStopAction {
    RESUME_RADIO_IF_SUITABLE,
    DO_NOTHING
}
