package de.dalvivan.android.mediasession;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.host.HostApplication;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.player.PlayerHost;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.service.MusicService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaButtonTest {

    private MusicService musicService;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void setUp() {
        musicService = HostApplication.musicService();
    }

    /** The MEDIA_BUTTON intent as the system hands it to the active media session. */
    private void pressMediaButton(int keyCode) throws Exception {
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        PlayerHost.sessionCallback(musicService).onMediaButton("headset", 0, 0, press, 0, null);
    }

    @Test
    public void mediaButtonsPlaySwitchAndPauseHeadphonesUnpluggedAndBluetoothGoneStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).create();

        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(PlayerHost.reaches(PlayerState.PLAYING));
        Channel first = ChannelController.getInstance().getCurrentChannel();
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertTrue(AppHost.runUntil(() -> !first.equals(ChannelController.getInstance().getCurrentChannel())));
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertTrue(AppHost.runUntil(() -> first.equals(ChannelController.getInstance().getCurrentChannel())));
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertTrue(PlayerHost.reaches(PlayerState.IDLE));

        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(PlayerHost.reaches(PlayerState.PLAYING));
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertTrue(PlayerHost.reaches(PlayerState.IDLE));

        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(PlayerHost.reaches(PlayerState.PLAYING));
        app.sendBroadcast(new Intent("android.bluetooth.device.action.ACL_DISCONNECTED"));
        assertTrue(PlayerHost.reaches(PlayerState.IDLE));
    }
}
