package de.dalvivan.android.songs;

import de.dalvivan.android.utils.EventBase;

/**
 * Event to communicate that song(s) updates have been received
 */
public class SongUpdateEvent extends EventBase {
}
