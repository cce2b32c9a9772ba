package de.dalvivan.android.player;

import android.media.session.ISessionCallback;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.events.PlayerStateChangedEvent;
import de.dalvivan.android.player.service.MusicService;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.utils.EventBusImpl;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;

/**
 * What the device gives the player in these tests: the media session service, and time passing.
 */
public final class PlayerHost {

    private PlayerHost() {
    }

    /**
     * Robolectric has no media session service, which on a device hands what media buttons and
     * controllers send to the active session's callback (ISessionCallback): this is that callback
     * of MusicService's session.
     */
    public static ISessionCallback sessionCallback(MusicService musicService) throws Exception {
        Field field = MusicService.class.getDeclaredField("mediaSession");
        field.setAccessible(true);
        MediaSession session = (MediaSession) ((MediaSessionCompat) field.get(musicService)).getMediaSession();
        Field stub = MediaSession.class.getDeclaredField("mCbStub");
        stub.setAccessible(true);
        return (ISessionCallback) stub.get(session);
    }

    /** Lets time pass until the app reports the state (PlayerStateChangedEvent), or has it already. */
    public static boolean reaches(PlayerState state) throws InterruptedException {
        StateWatcher watcher = new StateWatcher(state);
        EventBusImpl.register(watcher);
        try {
            return AppHost.runUntil(watcher.reached::get);
        } finally {
            EventBusImpl.unregister(watcher);
        }
    }

    public static class StateWatcher {
        private final PlayerState state;
        private final AtomicBoolean reached;

        StateWatcher(PlayerState state) {
            this.state = state;
            this.reached = new AtomicBoolean(PlaybackController.getInstance().getPlayerState() == state);
        }

        @Subscribe
        public void onPlayerStateChanged(PlayerStateChangedEvent event) {
            if (event.playbackController.getPlayerState() == state) reached.set(true);
        }
    }
}
