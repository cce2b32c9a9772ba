/*
 * Fetches song data from the API asynchronously and sends each kind of result to a different
 * consumer: a channel's song list is posted as a SongListEvent, the currently playing song, looked
 * up by the player's title and artist, goes to PlaybackController, and songs that lack data in a
 * FavoritesDataSet go back to that data set. The shared instance is created on the first
 * getInstance call and holds the API service. The song-list and current-song requests each keep
 * their in-flight call in a field that their callbacks clear, and that field controls the guard at
 * the start of the next request.
 */
package de.dalvivan.android.songs;

import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.favorites.FavoritesDataSet;
import de.dalvivan.android.network.api.DalvivanApiServiceImpl;
import de.dalvivan.android.network.api.songs.SongApiBulkResponse;
import de.dalvivan.android.network.api.songs.SongListResponse;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.player.service.PlayerMetadata;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests song data from the API and passes the results on.
 */
public class SongProvider {

    // region initialization and dependencies

    private static SongProvider instance;

    public static SongProvider getInstance() {
        if (instance == null) {
            instance = new SongProvider();
        }
        return instance;
    }

    private final DalvivanApiServiceImpl apiService;

    private SongProvider() {
        apiService = DalvivanApiServiceImpl.getInstance();
    }
    // endregion

    // region selection of songs to find specific songs
    private Call<SongListResponse> currentSongListCall;

    public void requestSongListUpdate(final Channel channel) {

        // When the stored call is neither cancelled nor marked executed, it is cancelled and this
        // request returns without enqueuing a new one.
        if (currentSongListCall != null && !currentSongListCall.isCanceled() && !currentSongListCall.isExecuted()) {
            Timber.v(false, "currentSongListCall pending, aborting currentSongListCall");
            currentSongListCall.cancel();
            return;
        }


        currentSongListCall = apiService.getSongs(channel, 50);
        currentSongListCall.enqueue(new Callback<SongListResponse>() {
            @Override
            public void onResponse(Call<SongListResponse> call, Response<SongListResponse> response) {
                Timber.v(false, "onResponse(%d)", response.code());

                if (response.isSuccessful()) {
                    SongListEvent.onResponse(response.body());
                } else {
                    // A non-2xx HTTP response is still turned into a SongListEvent via forError,
                    // so subscribers get an event on this path too, with the error carried in the
                    // response's error code.
                    SongListEvent.onResponse(SongListResponse.forError(response));
                }

                // Clearing the field lets the next request pass the pending-call guard.
                currentSongListCall = null;
            }

            @Override
            public void onFailure(Call<SongListResponse> call, Throwable t) {
                // I/O failures are only logged; any other throwable is reported as an exception
                // tagged with the channel.
                if (t instanceof IOException) {
                    Timber.e("onFailure(%s)", t);
                } else {
                    ExceptionUtils.logAndSend(new Exception("" + channel, t));
                }

                SongListEvent.onResponse(SongListResponse.forError(t));


                currentSongListCall = null;
            }
        });
    }
    // endregion

    // region current song polling

    private Call<SongListResponse> currentSongCall;

    public void requestSongUpdate(final PlayerMetadata metadata) {

        // With no playing channel there is nothing to query, so no call is made and
        // currentSongCall is left unchanged.
        if (metadata.tryGetChannel() == null) {
            ExceptionUtils.logAndSend("metadata.tryGetChannel() == null, no channel playing, aborting song request");
            return;
        }

        if (currentSongCall != null && !currentSongCall.isCanceled() && !currentSongCall.isExecuted()) {
            Timber.v(false, "currentSongCall pending, aborting currentSongCall");
            currentSongCall.cancel();
            return;
        }


        currentSongCall = apiService.getSongInfo(metadata.tryGetChannel(), extractParameters(metadata));
        currentSongCall.enqueue(new Callback<SongListResponse>() {
            @Override
            public void onResponse(Call<SongListResponse> call, Response<SongListResponse> response) {
                Timber.v(false, "onResponse(%d)", response.code());

                if (response.isSuccessful()) {
                    // Whatever tryCreateCurrentSong returns goes to the controller; HTTP errors
                    // and failures pass null instead.
                    Song song = response.body().tryCreateCurrentSong();
                    PlaybackController.getInstance().updateSong(song);
                } else {
                    PlaybackController.getInstance().updateSong(null);
                }

                currentSongCall = null;
            }

            @Override
            public void onFailure(Call<SongListResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    Timber.e("onFailure(%s)", t);
                } else {
                    ExceptionUtils.logAndSend(new Exception(metadata.tryGetChannel() + " | " + extractParameters(metadata), t));
                }
                PlaybackController.getInstance().updateSong(null);
                currentSongCall = null;
            }
        });
    }

    /**
     * Packs the player's metadata into one livedata query value. Example: title Song A and artist
     * Band B give livedata = title="Song A",artist="Band B".
     */
    private Map<String, String> extractParameters(PlayerMetadata metadata) {
        String title = "title=\"" + metadata.getTitle() + "\"";
        String artist = "artist=\"" + metadata.getArtist() + "\"";

        String liveParameter = title + "," + artist;

        Timber.d(false, "live parameter value: %1s", liveParameter);

        Map<String, String> params = new HashMap<>();
        params.put("livedata", liveParameter);

        return params;
    }
    // endregion

    // region favorite handling for specific ids
    public void requestSongsForIds(final FavoritesDataSet favoritesDataSet) {
        Timber.v(false, "requestSongsForIds() | for favoritesDataSet");
        // Only ids that FavoritesDataSet reports as lacking song data are requested; no call is
        // stored here, so overlapping requests are not cancelled.
        apiService.getSongInfoFromIds(favoritesDataSet.getIdsWithoutData()).enqueue(new Callback<SongApiBulkResponse>() {
            @Override
            public void onResponse(Call<SongApiBulkResponse> call, Response<SongApiBulkResponse> response) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to onSongInfoError.
                if (response.code() == 200) {
                    Timber.d(false, "requestSongsForIds() | onResponse | 200");
                    favoritesDataSet.onSongInfoSuccess(response.body());
                } else {
                    Timber.w(false, "requestSongsForIds() | onResponse | 200");
                    favoritesDataSet.onSongInfoError(new Exception("response.code() == " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<SongApiBulkResponse> call, Throwable t) {
                if (t instanceof IOException) {
                    Timber.w(false, "onFailure() " + t);
                } else {
                    ExceptionUtils.logAndSend(t);
                }
                // Both failure kinds end in onSongInfoError, so the data set hears back on every
                // path.
                favoritesDataSet.onSongInfoError(t);
            }
        });
    }
    // endregion

}
