package de.dalvivan.android.network.api.songs;

import de.dalvivan.android.network.api.ResponseBase;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;

/**
 * Answer of the bulk song info call: "data" is the list of the songs asked for by their ids.
 */
public class SongApiBulkResponse extends ResponseBase {

    public SongApiData[] data;

    @Override
    public boolean isDataValid() {
        if (!super.isDataValid()) {
            return false;
        }

        if (data == null) {
            Timber.e("data == null | no songs found");
            return false;
        }

        boolean valid = true;
        for (SongApiData songData : data) {
            if (!songData.isDataValid()) {
                valid = false;
                Timber.e("song data invalid: %s", songData);
            }
        }
        return valid;
    }

    /**
     * Never null; an invalid response gives an empty list.
     */
    public ArrayList<Song> createSongList() {
        ArrayList<Song> list = new ArrayList<>();
        if (!isDataValid()) {
            return list;
        }
        for (SongApiData songData : data) {
            list.add(songData.toSong());
        }
        return list;
    }
}
