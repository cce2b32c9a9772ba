/*
 * Holds one song's API data (ids, title, artist, info link, play time, cover images) but not its
 * like state: getIsLiked and toggleLike delegate to the LikedSongManager singleton, so
 * LikedSongManager.init must run before either is used. Registered UI observers are refreshed
 * through notifyChanged, which LikedSongManager calls after each like or unlike.
 */
package de.dalvivan.android.songs;

import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.tracking.TrackingSource;
import de.dalvivan.android.utils.RemoteImageList;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.UiObserver;
import de.dalvivan.android.utils.UiObserverList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * {@link Song} holds the data for a song.
 * <ul>
 * <li>one part is API information exposed via getters and setters
 * <li>one part is managing the favorites status, manipulated via #toggleLike() which calls into the {@link LikedSongManager}
 * </ul>
 */
public class Song {

    // region API information
    private String uid = "";
    private String masterId = "";
    private String title = "";
    private String artist = "";
    private CharSequence infoUrl = "";
    private long rawTime = -1;
    private String time = "";
    /**
     * Each song has its own formatter; the pattern is hours and minutes only, rendered in the JVM
     * default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.GERMAN);

    private RemoteImageList coverList;
    // endregion

    // region UI observers
    private final UiObserverList uiObserverList = new UiObserverList();
    // endregion

    // region getters and setters for basic song info

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * coverList stays null until setCovers runs, so hasCover must be true before this is called.
     */
    public String getCoverUrl(int desiredHeight) {
        return coverList.getImageUrlForHeight(desiredHeight);
    }


    public CharSequence getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(CharSequence infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getTime() {
        return time;
    }


    /**
     * The string is parsed twice; a null or non-numeric value throws NumberFormatException before
     * either field changes. Example: "3600" gives rawTime 3600 and, in a UTC default zone, time
     * "01:00".
     */
    public void setTime(String time) {
        // time is given in seconds since the epoch
        rawTime = Long.valueOf(time);
        this.time = sdf.format(new Date(Long.valueOf(time) * 1000));
    }

    public void setCovers(Map<String, String> covers) {
        this.coverList = RemoteImageList.fromRawMapInSong(covers);
    }

    public boolean hasCover() {
        return coverList != null && coverList.size() > 0;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }
    // endregion

    // region liked handling / business logic
    public void toggleLike(TrackingSource source) {
        // Tracking records the like state from before the toggle; the second getIsLiked read then
        // picks the direction.
        Tracking.getInstance().likeButtonPress(source, getIsLiked(), String.valueOf(masterId));

        if (getIsLiked()) {
            unlike();
        } else {
            like();
        }
    }

    public boolean getIsLiked() {
        // If init was never called, getInstance reports the problem and returns null, so this call
        // throws a NullPointerException.
        return LikedSongManager.getInstance().isLiked(this);
    }

    private void like() {
        Timber.d(false, "like song (%s - %s)", getTitle(), getArtist());
        // LikedSongManager ignores songs with an empty masterId; otherwise it updates the
        // favorites set, notifies observers and sends the change to the server, reverting the set
        // if the server reports failure.
        LikedSongManager.getInstance().like(this);
    }

    private void unlike() {
        Timber.d(false, "unlike song (%s - %s)", getTitle(), getArtist());
        LikedSongManager.getInstance().unlike(this);
    }
    // endregion

    @Override
    public String toString() {
        return "Song{" +
                "uid='" + uid + '\'' +
                ", masterId='" + masterId + '\'' +
                ", title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", infoUrl=" + infoUrl +
                ", rawTime=" + rawTime +
                ", time='" + time + '\'' +
                ", sdf=" + sdf +
                ", coverList=" + coverList +
                '}';
    }

    // region UI observers

    public void registerObserver(UiObserver observer) {
        uiObserverList.addIfRequired(observer);
    }

    public void notifyChanged() {
        // Called by LikedSongManager after it changes this song's like state.
        uiObserverList.updateUi();
    }
    // endregion

}
