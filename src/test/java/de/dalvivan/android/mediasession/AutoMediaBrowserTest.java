package de.dalvivan.android.mediasession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.host.HostApplication;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.mediasession.auto.AutoMediaBrowserService;
import de.dalvivan.android.player.PlayerHost;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.service.MusicService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoMediaBrowserTest {

    private MusicService musicService;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void setUp() {
        musicService = HostApplication.musicService();
    }

    @Test
    public void aMediaClientSeesTheChannelsAndPlaysTheOneChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app in the foreground fetches its channel list, which the media session learns
        ChannelController.getInstance().onAppForeground();
        ComponentName auto = new ComponentName(app, AutoMediaBrowserService.class);
        Intent browse = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(auto);
        AutoMediaBrowserService service = Robolectric.buildService(AutoMediaBrowserService.class, browse).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(browse, auto, service.onBind(browse));

        MediaBrowserCompat browser = new MediaBrowserCompat(app, auto, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        assertTrue(AppHost.runUntil(browser::isConnected));
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        browser.subscribe(browser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                items.addAll(children);
            }
        });
        assertTrue(AppHost.runUntil(() -> !items.isEmpty()));
        List<Channel> channels = ChannelController.getInstance().getChannels();
        assertEquals(channels.size(), items.size());
        assertEquals(channels.get(1).getName(), items.get(1).getDescription().getTitle().toString());
        assertTrue(items.get(1).isPlayable());
        // a channel has no children: the client is told so
        List<String> errors = new ArrayList<>();
        browser.subscribe(items.get(1).getMediaId(), new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onError(String parentId) {
                errors.add(parentId);
            }
        });
        assertTrue(AppHost.runUntil(() -> !errors.isEmpty()));

        // what the client's transport controls send reaches MusicService's session
        assertEquals(musicService.getMediaSessionToken(), browser.getSessionToken());
        PlayerHost.sessionCallback(musicService).onPlayFromMediaId("auto", 0, 0, items.get(1).getMediaId(), null);
        assertTrue(PlayerHost.reaches(PlayerState.PLAYING));
        assertEquals(channels.get(1), ChannelController.getInstance().getCurrentChannel());
        browser.disconnect();
    }
}
