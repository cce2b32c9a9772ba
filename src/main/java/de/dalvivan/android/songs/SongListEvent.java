/*
 * Carries a song list and a success flag over the event bus; onResponse builds one from an API
 * response and posts it.
 */
package de.dalvivan.android.songs;

import de.dalvivan.android.network.api.songs.SongListResponse;
import de.dalvivan.android.utils.EventBase;
import de.dalvivan.android.utils.EventBusImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Event that gets posted by API calls. Allows to create a list of songs
 */
public class SongListEvent extends EventBase {

    public static void onResponse(SongListResponse response) {
        SongListEvent event = new SongListEvent(response);
        EventBusImpl.post(event);
    }

    private final ArrayList<Song> songs;
    private boolean successful;

    private SongListEvent(SongListResponse response) {
        songs = response.createSongList();
        // Only an API error_code of 0 counts as success.
        successful = response.error_code == 0;
    }

    public SongListEvent(boolean successful) {
        this.successful = successful;
        // The list is never null: events built without a response carry an empty list.
        songs = new ArrayList<>();
    }

    public List<Song> getSongs() {
        return songs;
    }

    public boolean isSuccessful() {
        return successful;
    }

}
