package de.dalvivan.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.player.core.PlayerState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void playButtonPlaysTheStreamShowsItsSongAndStopsIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View miniPlayer = activity.findViewById(R.id.mini_player);
        View playImage = miniPlayer.findViewById(R.id.mini_player_play_button).findViewById(R.id.play_button_image);

        playImage.performClick();
        assertTrue(PlayerHost.reaches(PlayerState.PLAYING));
        // the stream's ICY title "Artist - Title" reaches the mini player
        TextView title = miniPlayer.findViewById(R.id.player_songdata).findViewById(R.id.player_title);
        String defaultTitle = activity.getString(R.string.player_default_title);
        assertTrue(AppHost.runUntil(() -> !title.getText().toString().equals(defaultTitle)));

        playImage.performClick();
        assertTrue(PlayerHost.reaches(PlayerState.IDLE));
        assertEquals(View.VISIBLE, playImage.getVisibility());
    }

    @Test
    public void theFullPlayerLeftOpenIsShownAgainAtTheNextStart() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        View open = first.get().findViewById(R.id.mini_player_open_button);
        assertTrue(AppHost.runUntil(open::isLaidOut));
        open.performClick();
        assertTrue(AppHost.runUntil(() -> first.get().findViewById(R.id.full_player).isShown()));
        AppHost.settle(1000); // the player opens in an animation
        first.pause().stop().destroy();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppHost.runUntil(() -> again.findViewById(R.id.full_player).isShown()));
    }
}
