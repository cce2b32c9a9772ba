/*
 * Gson-mapped song entry from the songs API, with validation, an inclusion filter and conversion
 * into the app's Song model. SongListResponse first runs isDataValid on each entry. It then keeps
 * only the entries for which shouldBeIncluded is true and converts them with toSong. The JSON key
 * "class" maps to type because class is a reserved word in Java.
 */
package de.dalvivan.android.network.api.songs;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import de.dalvivan.android.songs.Song;
import de.dalvivan.android.utils.Timber;

import java.util.Map;

/**
 * Container, der ein Song mit seinen Eigenschaften darstellt
 */
public class SongApiData {

    /**
     * Only entries whose class value equals this string are turned into songs.
     */
    private static final String TYPE_MUSIC = "music";

    private String uid;
    private String masterid;
    private String artist;
    private String title;
    private Map<String, String> images;
    private String url;
    @SerializedName("class")
    private String type;
    private String starttime;
    private boolean exposehint;

    /**
     * Package-private no-argument constructor; Gson fills the fields by reflection.
     */
    SongApiData() {
    }

    boolean isDataValid() {

        // Entries without exposehint pass whatever their content, so they cannot make the
        // surrounding response invalid.
        if (!exposehint) {
            return true;
        }

        boolean isValid = true;

        if (TextUtils.isEmpty(title)) {
            isValid = false;
            Timber.e("title is empty");
        }

        // A missing URL is allowed; a present one fails only if Uri.parse throws.
        if (!TextUtils.isEmpty(url)) {

            try {
                Uri.parse(url);
            } catch (Exception e) {
                isValid = false;
                Timber.e("url not valid, value was %s", url);
            }

        }

        return isValid;
    }

    /**
     * Artist, URL and start time are set only when non-empty, otherwise Song keeps whatever it
     * starts with. masterId, uid, title and the cover map are passed even when null.
     */
    public Song toSong() {
        Song song = new Song();
        song.setMasterId(masterid);
        song.setUid(uid);
        song.setTitle(title);

        if (!TextUtils.isEmpty(artist)) {
            song.setArtist(artist);
        }

        if (!TextUtils.isEmpty(url)) {
            song.setInfoUrl(url);
        }

        if (!TextUtils.isEmpty(starttime)) {
            song.setTime(starttime);
        }

        song.setCovers(images);

        return song;
    }

    public boolean shouldBeIncluded() {
        // Both conditions must hold: for example, exposehint true with class "talk" is excluded
        // and logged.
        boolean result = exposehint && TextUtils.equals(type, TYPE_MUSIC);
        if (!result) {
            Timber.v(false, "shouldBeIncluded() == false, because of exposehint == %b | type == %s", exposehint, type);
        }
        return result;
    }

    public void warnIfEmpty() 	{

        // Warns only when every text field is empty and exposehint is false; type, images and
        // starttime are not checked.
        if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(masterid) && TextUtils.isEmpty(artist)
                && TextUtils.isEmpty(title) && TextUtils.isEmpty(url) && !exposehint) {
            Timber.w(false, "Beware, current song answer is empty!");
        }
    }

    @Override
    public String toString() {
        return "SongApiData{" +
                "uid='" + uid + '\'' +
                ", masterid='" + masterid + '\'' +
                ", artist='" + artist + '\'' +
                ", title='" + title + '\'' +
                ", images=" + images +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", starttime='" + starttime + '\'' +
                ", exposehint=" + exposehint +
                '}';
    }
}
