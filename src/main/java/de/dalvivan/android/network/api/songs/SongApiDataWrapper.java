/*
 * Gson target for the response's data object: an optional now entry and an optional history array.
 */
package de.dalvivan.android.network.api.songs;

public class SongApiDataWrapper {

    SongApiData[] history;

    SongApiData now;

}
