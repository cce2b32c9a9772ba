package de.dalvivan.android.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.ui.carousel.CarouselItemView;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.player.PlayerHost;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.EventBusImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private static List<String> identifiers() {
        List<String> ids = new ArrayList<>();
        for (Channel channel : ChannelController.getInstance().getChannels()) ids.add(channel.getIdentifier());
        return ids;
    }

    @Test
    public void theOverviewShowsTheServersChannelsAndTheTappedOneBecomesTheOneThatPlays() throws Exception {
        AppHost.startBackend();
        MainActivity activity = ScreenHost.startApp();
        ChannelController channels = ChannelController.getInstance();
        // the server's list gives each cover in two sizes, the app's own list in one
        assertTrue(AppHost.runUntil(() -> channels.getSimulcast().getCoverForHeight(600).endsWith("cover-live-600x600.png")));

        EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.CHANNELS));
        GridView grid = activity.findViewById(R.id.overview_channels_grid);
        assertTrue(AppHost.runUntil(() -> grid.getChildCount() > 1));
        assertEquals(5, grid.getAdapter().getCount());
        grid.getChildAt(1).findViewById(R.id.overview_channels_cover).performClick();

        assertTrue(AppHost.runUntil(() -> PlaybackController.getInstance().getPlayerState() == PlayerState.PLAYING));
        assertEquals("classics", channels.getCurrentChannel().getIdentifier());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.overview_channels_text).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.overview_channels_text).getVisibility());
        PlaybackController.getInstance().playButtonPressed();
        assertTrue(AppHost.runUntil(() -> PlaybackController.getInstance().getPlayerState() == PlayerState.IDLE));
    }

    @Test
    public void whenTheServerCannotBeReachedTheChannelsComeFromTheAppsOwnList() throws Exception {
        // the Application's start asked the server already: its answer comes first
        AppHost.settle(1000);
        AppHost.stopBackend();
        // a first start: no list kept from an earlier one
        UserSettings.getInstance().setChannels(RuntimeEnvironment.getApplication(), new ArrayList<>());
        ChannelController.init(RuntimeEnvironment.getApplication());
        MainActivity activity = ScreenHost.startApp();
        // the requests of the start go to no server and fail
        AppHost.settle(1000);

        assertEquals(Arrays.asList("live", "classics", "ballads", "heavy", "alternative"), identifiers());
        Channel simulcast = ChannelController.getInstance().getSimulcast();
        assertEquals("http://localhost:8765/stream/live", simulcast.getUrl(activity));
        assertEquals("http://localhost:8765/img/cover-live-300x300.png", simulcast.getCoverForHeight(600));
    }

    /** The channel of the carousel tile whose centre is the carousel's. */
    private static String centred(RecyclerView carousel) {
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View tile = carousel.getChildAt(i);
            if (Math.abs(tile.getLeft() + tile.getRight() - carousel.getWidth()) <= 2) {
                return ((CarouselItemView) tile).getChannel().getIdentifier();
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theFullPlayersCarouselCentresTheCurrentChannelAndATapOrASwipeSwitchesIt() throws Exception {
        AppHost.startBackend();
        MainActivity activity = ScreenHost.startApp();
        ChannelController channels = ChannelController.getInstance();
        PlaybackController.getInstance().playButtonPressed();
        String playing = channels.getCurrentChannel().getIdentifier();
        // opened right after the start: the channel that plays stays, its tile in the centre
        View open = activity.findViewById(R.id.mini_player_open_button);
        assertTrue(AppHost.runUntil(open::isLaidOut)); // the user taps what the screen shows
        open.performClick();
        RecyclerView carousel = activity.findViewById(R.id.carousel_recycler_view);
        assertTrue(AppHost.runUntil(() -> playing.equals(centred(carousel))));
        assertEquals(playing, channels.getCurrentChannel().getIdentifier());

        // the tile right of the centre
        View next = null;
        for (int i = carousel.getChildCount() - 1; i >= 0; i--) {
            if (carousel.getChildAt(i).getLeft() > carousel.getWidth() / 2) next = carousel.getChildAt(i);
        }
        String tapped = ((CarouselItemView) next).getChannel().getIdentifier();
        next.performClick();
        assertTrue(AppHost.runUntil(() -> tapped.equals(channels.getCurrentChannel().getIdentifier()) && tapped.equals(centred(carousel))));

        // a slow swipe to the left, past half a tile, brings the channel after it to the centre
        String after = channels.getChannels().get(channels.getChannels().indexOf(channels.getCurrentChannel()) + 1).getIdentifier();
        float from = carousel.getWidth() * 0.75f, to = carousel.getWidth() * 0.25f, y = carousel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        carousel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            carousel.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y, 0));
        }
        // held still before it is let go: no fling
        carousel.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_MOVE, to, y, 0));
        carousel.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, to, y, 0));
        assertTrue(AppHost.runUntil(() -> after.equals(channels.getCurrentChannel().getIdentifier()) && after.equals(centred(carousel))));
    }
}
