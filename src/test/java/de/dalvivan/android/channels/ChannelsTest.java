package de.dalvivan.android.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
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
}
