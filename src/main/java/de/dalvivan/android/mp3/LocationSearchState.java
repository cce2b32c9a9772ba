/*
 * Progress of one GeoMp3File location lookup: IDLE, SEARCHING, then ERROR or FINISHED.
 */
package de.dalvivan.android.mp3;

enum LocationSearchState {
    IDLE,
    SEARCHING,
    ERROR,
    FINISHED
}
