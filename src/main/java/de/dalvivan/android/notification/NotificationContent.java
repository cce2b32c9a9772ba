/*
 * Immutable snapshot of the three text lines, button icon, cover URL and content type that the
 * notification view shows. The Mp3 factory uses fixed top and bottom strings and the simulcast
 * cover. The stream factory layers song data over player metadata over the channel's own name and
 * cover. Both read global state from ChannelController and the Application resources. The fields
 * are package-private so NotificationController can read them directly.
 */
package de.dalvivan.android.notification;

import android.text.TextUtils;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.mp3.Mp3;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.player.service.PlayerMetadata;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.utils.Timber;

/**
 * This class puts together content needed for the Notification.
 *
 * There are two different ways to create it:
 * - from(channel, playerMetadata, song) to create some Channel-Stream Notification
 * - from(mp3) to create LIVE-Mp3 Notification
 */
public class NotificationContent {

    /**
     * Decides how NotificationController handles a button click: STREAM goes to the stream player,
     * MP3 to the current Mp3.
     */
    final NotificationContentType contentType;

    final String stringTop;
    final String stringMiddle;
    final String stringBottom;

    final NotificationButtonState buttonState;

    /**
     * A null value makes the controller show the placeholder drawable instead of loading an image.
     */
    final String coverUrl;

    public static NotificationContent from(Mp3 mp3) {
        Timber.v(false, "from(%s)", mp3);

        final String stringTop = Application.getApplication().getString(R.string.player_default_title);
        final String stringMiddle = mp3.getTitle();
        final String stringBottom = Application.getApplication().getString(R.string.player_default_artist);

        final NotificationButtonState notificationButtonState;
        // Only a PLAYING Mp3 gets the pause icon; every other state offers play.
        switch (mp3.getMp3State()) {
            case PLAYING:
                notificationButtonState = NotificationButtonState.PAUSE_BUTTON;
                break;
            default:
                notificationButtonState = NotificationButtonState.PLAY_BUTTON;
        }

        //define simulcast cover
        final int coverHeight = (int)Application.getApplication().getApplicationContext().getResources().getDimension(R.dimen.notification_cover_size);
        // Mp3 content always shows the simulcast channel's cover, not one of its own; getDimension
        // gives the size in pixels and the int cast truncates it.
        final String coverUrl = ChannelController.getInstance().getSimulcast().getCoverForHeight(coverHeight);

        return new NotificationContent(
                stringTop,
                stringMiddle,
                stringBottom,
                notificationButtonState,
                coverUrl,
                NotificationContentType.MP3
            );
    }

    public static NotificationContent getDefault() {
        // Stream content for the current channel with no metadata and no song, so the texts come
        // from PlayerMetadata.createDefault() and the cover from the channel.
        return from(ChannelController.getInstance().getCurrentChannel(), null, null);
    }

    /**
     * metadata and currentSong may be null; currentChannel must not be, since its identifier is
     * read right away for the log.
     */
    public static NotificationContent from(Channel currentChannel, PlayerMetadata metadata, Song currentSong) {
        Timber.v(false, "from(channel == %s, metadata == %s, song == %s)",
                currentChannel.getIdentifier(), metadata, currentSong);

        //define button state
        final NotificationButtonState notificationButtonState;

        // If PlaybackController does not exist yet, the button shows play; a playing stream offers
        // stop rather than pause.
        if (PlaybackController.getInstance() != null
                && PlaybackController.getInstance().isPlaying(currentChannel)) {
            notificationButtonState = NotificationButtonState.STOP_BUTTON;
        } else {
            notificationButtonState = NotificationButtonState.PLAY_BUTTON;
        }

        Timber.v(false, "notificationButtonState: %s", notificationButtonState);

        //define channel cover
        final int coverHeight = (int)Application.getApplication().getApplicationContext().getResources().getDimension(R.dimen.notification_cover_size);

        //get channel info
        final String channelCoverUrl = currentChannel.getCoverForHeight(coverHeight);
        // Starts from the channel cover; a song may override it below.
        String coverUrl = channelCoverUrl;
        String stringTop = currentChannel.getName();
        String stringMiddle;
        String stringBottom;

        //fill middle and bottom with default data (if available)
        PlayerMetadata metadataToUse = metadata;
        // Without metadata, the default metadata fills the middle and bottom lines, so they are
        // set even when no song is known.
        if (metadataToUse == null) {
            metadataToUse = PlayerMetadata.createDefault();
        }
        stringMiddle = metadataToUse.getTitle();
        stringBottom = metadataToUse.getArtist();

        //override middle, bottom and cover with song data, if available
        if (currentSong != null) {
            // Song values replace metadata even if they are null or empty; only the cover has a
            // fallback. For example, metadata titled X and a song titled Y give Y on the middle
            // line.
            stringMiddle = currentSong.getTitle();
            stringBottom = currentSong.getArtist();
            coverUrl = currentSong.getCoverUrl(coverHeight);

            //fallback to channel cover
            if (TextUtils.isEmpty(coverUrl)) {
                // Example: a song whose cover URL for this height is null or empty ends up showing
                // the channel cover.
                coverUrl = channelCoverUrl;
            }
        }

        //define content type
        final NotificationContentType contentType = NotificationContentType.STREAM;

        return new NotificationContent(
                stringTop,
                stringMiddle,
                stringBottom,
                notificationButtonState,
                coverUrl,
                contentType
        );
    }

    /**
     * Private, so instances come only from the factories, which fix every field at construction.
     */
    private NotificationContent(String stringTop,
                                String stringMiddle,
                                String stringBottom,
                                NotificationButtonState buttonState,
                                String coverUrl,
                                NotificationContentType contentType
                                ) {
        this.contentType = contentType;
        this.stringTop = stringTop;
        this.stringMiddle = stringMiddle;
        this.stringBottom = stringBottom;
        this.buttonState = buttonState;
        this.coverUrl = coverUrl;
    }

    @Override
    public String toString() {
        return "NotificationContent{" +
                "stringTop='" + stringTop + '\'' +
                ", stringMiddle='" + stringMiddle + '\'' +
                ", stringBottom='" + stringBottom + '\'' +
                ", buttonState=" + buttonState +
                ", coverUrl='" + coverUrl + '\'' +
                ", contentType=" + contentType +
                '}';
    }
}
