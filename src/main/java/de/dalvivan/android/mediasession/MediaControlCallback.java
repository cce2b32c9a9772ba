/*
 * Media-session transport commands go either to the MP3 currently held or, when there is none, to
 * the live channel playback controller. Event-bus subscriptions keep the session metadata current
 * through the owner's setMediaMetadata callback. Two pieces of state are shared: currentMp3, set
 * from MP3 state events on a background thread, and channelMap, built from channel-list events on
 * the main thread and read by onPlayFromMediaId. None of this is filled until register has been
 * called, so before that every command goes to the stream controller and media-ID requests find
 * nothing.
 */
package de.dalvivan.android.mediasession;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.channels.ChannelListUpdatedEvent;
import de.dalvivan.android.channels.ChannelUpdateEvent;
import de.dalvivan.android.mp3.HotbuttonVersion;
import de.dalvivan.android.mp3.Mp3;
import de.dalvivan.android.mp3.Mp3State;
import de.dalvivan.android.mp3.Mp3StateChangedEvent;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.events.PlayerStateChangedEvent;
import de.dalvivan.android.player.events.StartStreamType;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.songs.SongUpdateEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.MediaMetadataUtils;
import de.dalvivan.android.utils.Timber;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaControlCallback extends MediaSessionCompat.Callback {
    public interface MediaSessionCallback {
        void setMediaMetadata(MediaMetadataCompat mediaMetadataCompat);
    }

    private final Context context;
    private final MediaSessionCallback callback;
    /**
     * The map is keyed by channel identifier. Entries are added or overwritten but never removed,
     * so channels dropped from a later list stay playable by ID.
     */
    private HashMap<String, Channel> channelMap = new HashMap<>();
    /**
     * The field holds an MP3 while it is PLAYING and keeps it while PAUSED. It is written from
     * background event threads, so readers first copy it into a local variable.
     */
    private Mp3 currentMp3 = null;
    private final ChannelController channelController;
    private final PlaybackController playbackController;

    public MediaControlCallback(Context context, MediaSessionCallback callback) {
        this.context = context;
        this.callback = callback;
        this.channelController = ChannelController.getInstance();
        this.playbackController = PlaybackController.getInstance();
    }

    public void register() {
        // Registration is what lets the @Subscribe methods below receive events, and unregister
        // must pair with it to stop them.
        EventBusImpl.register(MediaControlCallback.this);
    }

    public void unregister() {
        EventBusImpl.unregister(MediaControlCallback.this);
    }

    public int getPlaybackState() {
        Timber.v(false, "getPlaybackState");

        // The local copy makes the null check and the call that follows see the same object even
        // if an event changes the field in between.
        Mp3 currentMp3 = this.currentMp3;
        final int state;
        if (currentMp3 != null) {
            state = currentMp3.getPlaybackStateCompat();
        } else {
            state = playbackController.getPlaybackStateCompat();
        }

        Timber.v(false, "state = %s", state);

        return state;
    }

    public long getPlaybackPosition() {
        Mp3 currentMp3 = this.currentMp3;
        // Only a current MP3 with valid progress reports a position; the live stream and invalid
        // progress both give 0.
        if (currentMp3 != null && currentMp3.isProgressValid()) {
            return currentMp3.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        // Unknown IDs, and any ID before the first channel-list event, are ignored without
        // starting anything.
        Channel channel = channelMap.get(mediaId);
        if (channel != null) {
            playbackController.startChannel(channel, StartStreamType.CHANNEL_SELECTED);
        }
    }

    @Override
    public void onPlay() {
        super.onPlay();
        Timber.i(false, "onPlay");

        Mp3 currentMp3 = this.currentMp3;
        if (currentMp3 != null) {
            // Play, pause and stop all send the same button click for an MP3, so the MP3 cannot
            // tell these commands apart.
            currentMp3.onButtonClick(context, HotbuttonVersion.MEDIA_DEVICE);
        } else {
            playbackController.startChannelFromMediaDevice();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i(false, "onPause");

        Mp3 currentMp3 = this.currentMp3;
        if (currentMp3 != null) {
            currentMp3.onButtonClick(context, HotbuttonVersion.MEDIA_DEVICE);
        } else {
            playbackController.pauseChannelFromMediaDevice();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.i(false, "onStop");

        Mp3 currentMp3 = this.currentMp3;
        if (currentMp3 != null) {
            currentMp3.onButtonClick(context, HotbuttonVersion.MEDIA_DEVICE);
        } else {
            playbackController.stopChannelFromMediaDevice();
        }
    }

    @Override
    public void onSkipToNext() {
        super.onSkipToNext();
        Timber.i(false, "onSkipToNext");
        // Skipping always goes to the channel controller, even while an MP3 is current.
        channelController.onSkipToNext();
    }

    @Override
    public void onSkipToPrevious() {
        super.onSkipToPrevious();
        Timber.i(false, "onSkipToPrevious");
        channelController.onSkipToPrevious();
    }

    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
        Timber.d(false, "onPlayFromSearch() | query: %s", query);
        // The search query is only logged and never used; every search starts the simulcast.
        playbackController.playSimulcast(StartStreamType.MEDIA_DEVICE);
    }

    // region Update Data / Metadata

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMp3StateChangedEvent(Mp3StateChangedEvent mp3StateChangedEvent) {
        Timber.v(false, "onMp3StateChangedEvent()");
        Mp3 mp3 = mp3StateChangedEvent.mp3;
        // A PLAYING MP3 becomes current and its metadata is shown. PAUSED changes nothing, so
        // transport commands still reach that MP3. Any other state clears it and shows the default
        // metadata.
        if (mp3.getMp3State() == Mp3State.PLAYING) {
            currentMp3 = mp3;
            updateMetadata(false);
            Timber.v(false, "currentMp3 = %s", currentMp3.getTitle());
        } else if (!(mp3.getMp3State() == Mp3State.PAUSED)) {
            currentMp3 = null;
            Timber.v(false, "currentMp3 = null");
            updateMetadata(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSongUpdateEvent(SongUpdateEvent songUpdateEvent) {
        Timber.d(false, "onSongUpdateEvent()");
        updateMetadata(false);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onChannelUpdateEvent(ChannelUpdateEvent channelUpdateEvent) {
        Timber.d(false, "onChannelUpdateEvent()");
        updateMetadata(false);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPlayerStateChangedEvent(PlayerStateChangedEvent playerStateChangedEvent) {
        Timber.d(false, "onPlayerStateChangedEvent()");
        // The default metadata is shown only while the player is IDLE or BUFFERING; otherwise the
        // metadata comes from the MP3 or the stream.
        updateMetadata(playbackController.getPlayerState() == PlayerState.IDLE || playbackController.getPlayerState() == PlayerState.BUFFERING);
    }

    private void updateMetadata(boolean isMediaIdle) {
        // Precedence is: the idle flag first, then a current MP3, then the stream. For example, a
        // PLAYING MP3 event calls updateMetadata(false) with currentMp3 set, which leads to
        // fromMp3.
        if (isMediaIdle) {
            fromDefault();
        } else if (currentMp3 != null) {
            fromMp3();
        } else {
            fromStream();
        }
    }

    private void fromDefault() {
        MediaMetadataCompat mediaMetadataCompat = MediaMetadataUtils.defaultMetadata();

        callback.setMediaMetadata(mediaMetadataCompat);
    }

    private void fromStream() {
        // The metadata combines the current channel with the controller's metadata and current
        // song at the moment of the call.
        MediaMetadataCompat mediaMetadataCompat =
            MediaMetadataUtils.from(ChannelController.getInstance().getCurrentChannel(),
                playbackController.getMetadata(),
                playbackController.getCurrentSong());

        callback.setMediaMetadata(mediaMetadataCompat);
    }

    private void fromMp3() {
        MediaMetadataCompat mediaMetadataCompat = MediaMetadataUtils.from(currentMp3);

        callback.setMediaMetadata(mediaMetadataCompat);
    }

    /**
     * Unlike the metadata subscribers, this one runs on the main thread, so channelMap is always
     * written from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelListUpdateEvent(ChannelListUpdatedEvent channelListUpdatedEvent) {
        Timber.v(false, "onChannelListUpdateEvent()");
        mapIdToChannel();
    }

    private void mapIdToChannel() {
        for (Channel channel : channelController.getChannels()) {
            // When two channels share an identifier, the later one in the list wins.
            channelMap.put(channel.getIdentifier(), channel);
        }
    }
}
