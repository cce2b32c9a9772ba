package de.dalvivan.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.service.PlaybackController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = PlayerHost.startBackend();
        PlayerHost.createMusicService();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static PlayerState state() {
        return PlaybackController.getInstance().getPlayerState();
    }

    @Test
    public void playButtonPlaysTheStreamShowsItsSongAndStopsIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View miniPlayer = activity.findViewById(R.id.mini_player);
        View playImage = miniPlayer.findViewById(R.id.mini_player_play_button).findViewById(R.id.play_button_image);

        playImage.performClick();
        assertTrue(PlayerHost.runUntil(() -> state() == PlayerState.PLAYING));
        // the stream's ICY title "Artist - Title" reaches the mini player
        TextView title = miniPlayer.findViewById(R.id.player_songdata).findViewById(R.id.player_title);
        String defaultTitle = activity.getString(R.string.player_default_title);
        assertTrue(PlayerHost.runUntil(() -> !title.getText().toString().equals(defaultTitle)));

        playImage.performClick();
        assertTrue(PlayerHost.runUntil(() -> state() == PlayerState.IDLE));
        assertEquals(View.VISIBLE, playImage.getVisibility());
    }

    @Test
    public void transientFocusLossStopsAndTheRegainedFocusPlaysAgain() throws Exception {
        PlaybackController.getInstance().playButtonPressed();
        assertTrue(PlayerHost.runUntil(() -> state() == PlayerState.PLAYING));
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(PlayerHost.runUntil(() -> state() == PlayerState.IDLE));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerHost.runUntil(() -> state() == PlayerState.PLAYING));
        PlaybackController.getInstance().playButtonPressed();
    }
}
