/*
 * Marker event with no fields; a received one makes LayoutPlaylist show its loading indicator
 * again.
 */
package de.dalvivan.android.songlist.events;

import de.dalvivan.android.utils.EventBase;

public class ReloadSongListEvent extends EventBase
{

}
