/*
 * Marker event with no fields beyond what EventBase provides.
 */
package de.dalvivan.android.songlist.playlist;

import de.dalvivan.android.utils.EventBase;

public class ShowPlaylistClickEvent extends EventBase
{
}
