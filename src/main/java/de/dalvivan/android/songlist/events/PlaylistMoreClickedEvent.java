/*
 * Marker event with no fields, posted on the event bus when the playlist's more button is clicked.
 */
package de.dalvivan.android.songlist.events;

import de.dalvivan.android.utils.EventBase;

public class PlaylistMoreClickedEvent extends EventBase
{

}
