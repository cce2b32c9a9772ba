package de.dalvivan.android.player;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.service.PlaybackController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend();
    }

    private static AudioManager audioManager() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Starts the stream and answers the listener that its focus request handed the system. */
    private static AudioManager.OnAudioFocusChangeListener playWithFocus() throws InterruptedException {
        PlaybackController.getInstance().playButtonPressed();
        assertTrue(PlayerHost.reaches(PlayerState.PLAYING));
        return shadowOf(audioManager()).getLastAudioFocusRequest().listener;
    }

    @Test
    public void transientFocusLossStopsAndTheRegainedFocusPlaysAgain() throws Exception {
        AudioManager.OnAudioFocusChangeListener focus = playWithFocus();

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(PlayerHost.reaches(PlayerState.IDLE));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerHost.reaches(PlayerState.PLAYING));

        // a stop after the regained focus gives the focus up
        PlaybackController.getInstance().playButtonPressed();
        assertTrue(PlayerHost.reaches(PlayerState.IDLE));
        assertSame(focus, shadowOf(audioManager()).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void focusLostWhileDuckedPlaysAgainWhenRegained() throws Exception {
        AudioManager.OnAudioFocusChangeListener focus = playWithFocus();

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(PlayerHost.reaches(PlayerState.IDLE));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerHost.reaches(PlayerState.PLAYING));
    }
}
