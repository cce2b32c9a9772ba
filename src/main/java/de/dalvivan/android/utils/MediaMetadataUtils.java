/*
 * Turns channel, stream metadata, song and MP3 objects into MediaMetadataCompat records. Every
 * path ends in buildMediaMetadataCompat, which fills title, artist, album, duration, track number
 * and icon URI. Channel playback puts the channel name in the album key and the channel's position
 * in the track number. defaultMetadata uses the current channel with no stream data and no song.
 */
package de.dalvivan.android.utils;

import android.support.v4.media.MediaMetadataCompat;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.mp3.Mp3;
import de.dalvivan.android.player.service.PlayerMetadata;
import de.dalvivan.android.songs.Song;

public class MediaMetadataUtils {

    /**
     * Height requested for both channel covers and song covers.
     */
    private static final int DEFAULT_COVER_HEIGHT = 300;

    public static MediaMetadataCompat defaultMetadata() {
        Timber.v(false, "defaultMetadata");
        // from dereferences the channel at once, so a current channel must exist when this is
        // called.
        Channel defaultChannel = ChannelController.getInstance().getCurrentChannel();
        return from(defaultChannel, null, null);
    }

    public static MediaMetadataCompat from(Mp3 mp3) {
        Timber.v(false, "from(%s)", mp3);
        String artist = Application.getApplication().getString(R.string.player_default_artist);
        String title = Application.getApplication().getString(R.string.player_default_title);

        // The mp3's title becomes the title, the default artist string becomes the artist, and the
        // default title string goes into the album slot. The track number is fixed at 1 and the
        // duration comes from the mp3.
        return buildMediaMetadataCompat(mp3.getTitle(), artist, title, null, mp3.getDuration(), 1);
    }

    public static MediaMetadataCompat from(Channel channel, PlayerMetadata playerMetadata, Song song) {
        Timber.v(false, "from(channel == %s, metadata == %s, song == %s)", channel.getIdentifier(), playerMetadata, song);
        String cover = channel.getCoverForHeight(DEFAULT_COVER_HEIGHT);

        String defaultTitle = channel.getName();
        int trackNumber = ChannelController.getInstance().getChannelPosition(channel);

        // Missing stream data is replaced by a default object, so the getters below always have a
        // target.
        if (playerMetadata == null) {
            playerMetadata = PlayerMetadata.createDefault();
        }
        String title = playerMetadata.getTitle();
        String artist = playerMetadata.getArtist();

        // A song overrides the stream's title and artist. It also replaces the channel cover with
        // the song's own cover at the same height.
        if (song != null) {
            title = song.getTitle();
            artist = song.getArtist();
            cover = (song.getCoverUrl(DEFAULT_COVER_HEIGHT));
        }

        // Duration is always -1 on this path, while the MP3 path passes the file's duration.
        return buildMediaMetadataCompat(title, artist, defaultTitle, cover, -1, trackNumber);
    }

    private static MediaMetadataCompat buildMediaMetadataCompat(String title, String artist, String channelName, String cover, long duration, long trackNumber) {
        Timber.v(false, "title: %s | artist: %s | channel: %s | cover: %s | duration: %d | trackNumber: %d |", title, artist, channelName, cover, duration, trackNumber);

        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, channelName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, trackNumber)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, cover)
                .build();
    }
}
