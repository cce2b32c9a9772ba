/*
 * Gson-mapped songs API response that validates its data and builds from it the current Song and a
 * capped list of history Songs. Both builders rerun isDataValid first. So a single invalid history
 * entry makes the current song null and the list empty. The two forError factories build a
 * response from an HTTP error or from a thrown exception, so callers hold a result either way.
 */
package de.dalvivan.android.network.api.songs;

import de.dalvivan.android.network.api.DalvivanApiServiceImpl;
import de.dalvivan.android.network.api.ResponseBase;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;

import retrofit2.Response;

public class SongListResponse extends ResponseBase {

    /**
     * Caps the history list: with 15 includable entries, createSongList returns the first 10.
     */
    private static int MAX_SONGS = 10;

    public static SongListResponse forError(Response<SongListResponse> errorResponse) {
        int errorCode = errorResponse.code();
        String errorMessage = errorResponse.message();
        SongListResponse result = new SongListResponse();
        result.error_code = errorCode;
        result.error_message = errorMessage;
        return result;
    }

    public static SongListResponse forError(Throwable e) {
        SongListResponse result = new SongListResponse();
        result.success = false;

        // A null throwable leaves the error code and message unset.
        if (e != null) {
            result.error_code = DalvivanApiServiceImpl.ERROR_THROWABLE;
            result.error_message = e.getMessage();
        }

        return result;
    }

    public SongApiDataWrapper data;

    @Override
    public boolean isDataValid() {

        boolean invalidData = !super.isDataValid();
        if (invalidData) {
            return false;
        }

        if (data == null) {
            Timber.e("data == null | no data found");
            return false;
        }

        // A missing now entry is acceptable; only a present but invalid one fails the response.
        if (data.now != null && !data.now.isDataValid()) {
            Timber.e("data.now is invalid");
            return false;
        }

        // The loop checks every history entry rather than stopping at the first failure, so each
        // invalid entry gets logged.
        boolean songInvalid = false;
        if (data.history != null) {
            for (SongApiData songData : data.history) {
                if (!songData.isDataValid()) {
                    songInvalid = true;
                    Timber.e("song data invalid: %s", songData);
                }
            }
        }

        return !songInvalid;
    }

    public Song tryCreateCurrentSong() {

        if (!isDataValid()) {
            return null;
        }

        if (data.now != null) {
            data.now.warnIfEmpty();
            // A valid now entry still yields null unless it has exposehint set and the music
            // class.
            if (data.now.isDataValid() && data.now.shouldBeIncluded()) {
                return data.now.toSong();
            }
        }

        return null;
    }

    public ArrayList<Song> createSongList() {

        if (!isDataValid()) {
            // Invalid data gives an empty list rather than null, so callers can iterate without a
            // null check.
            return new ArrayList<Song>();
        }

        ArrayList<Song> list = new ArrayList<Song>();
        // a response without history is valid, it just has no songs to list
        if (data.history == null) {
            return list;
        }
        for (SongApiData songData : data.history) {
            if (songData.shouldBeIncluded()) {
                list.add(songData.toSong());

                // Only included entries count toward the cap; excluded entries are skipped without
                // counting.
                if (list.size() == MAX_SONGS) {
                    break;
                }

            }
        }
        return list;
    }

}
