package de.dalvivan.android.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.session.ISessionCallback;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import backend.BackendServer;
import de.dalvivan.android.player.service.MusicService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * What the device gives the player in these tests: the backend replacement (whose channels stream
 * WAV PCM), a decoder for raw PCM (Robolectric's codec shadow, copying input to output), and
 * MusicService created and handed to everyone who binds it, as the system would.
 */
public final class PlayerHost {

    private PlayerHost() {
    }

    public static BackendServer startBackend() throws Exception {
        return BackendServer.start(8765);
    }

    /**
     * The app's Application, started with the system's answer to binds of MusicService in place:
     * the app binds it from Application.onCreate on, and Robolectric fixes a bind's answer when
     * the bind is made.
     */
    public static class App extends de.dalvivan.android.Application {
        static MusicService musicService;

        @Override
        public void onCreate() {
            musicService = new MusicService();
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, MusicService.class),
                    new ComponentName(this, MusicService.class), musicService.onBind(null));
            super.onCreate();
        }
    }

    /** Creates MusicService as the system does on the first bind (tests run with App). */
    public static ServiceController<MusicService> createMusicService() {
        MediaFormat raw = new MediaFormat();
        raw.setString(MediaFormat.KEY_MIME, "audio/raw");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.raw.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(raw).build())
                .build());
        ShadowMediaCodec.addDecoder("test.raw.decoder",
                new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
        Application app = RuntimeEnvironment.getApplication();
        return ServiceController.of(App.musicService, new Intent(app, MusicService.class)).create();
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

    /** Lets time pass (main looper and the player's threads) until the condition holds, at most 30 s. */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return true;
    }
}
