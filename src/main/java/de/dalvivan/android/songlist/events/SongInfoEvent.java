/*
 * Event that carries a song's info URL as text, read from the song once when the event is built.
 */
package de.dalvivan.android.songlist.events;

import de.dalvivan.android.songs.Song;
import de.dalvivan.android.utils.EventBase;

public class SongInfoEvent extends EventBase
{

    private String infoUrl;

    public SongInfoEvent(Song song)
    {
        super();
        // The URL is converted and stored here, so later changes to the song do not change this
        // event.
        infoUrl = String.valueOf(song.getInfoUrl());
    }

    public String getInfoUrl()
    {
        return infoUrl;
    }

}
