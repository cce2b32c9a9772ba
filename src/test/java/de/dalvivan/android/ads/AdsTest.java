package de.dalvivan.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.csapi.AdResponse;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.ads.obleno.OblenoDecorator;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.player.PlayerHost;
import de.dalvivan.android.player.core.ErrorCallback;
import de.dalvivan.android.player.core.MetadataCallback;
import de.dalvivan.android.player.core.Player;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.core.StateChangeCallback;
import de.dalvivan.android.player.core.exo.PlaybackData;
import de.dalvivan.android.player.service.PlaybackController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String AD = "http://localhost:8765/mp3/news";

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    @Test
    public void aPreRollPlaysWithItsCompanionBannersThenTheStream() throws Exception {
        OblenoSDK.getAdsLoader().queueAdResponse(new AdResponse(AD, "http://localhost:8765/img/ad.png"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View miniPlayer = activity.findViewById(R.id.mini_player);
        miniPlayer.findViewById(R.id.mini_player_play_button).findViewById(R.id.play_button_image).performClick();

        assertTrue(PlayerHost.reaches(PlayerState.PLAYING));
        assertTrue(activity.findViewById(R.id.home_oblenoCompanionView).getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.full_player_oblenoCompanionView).getVisibility() == View.VISIBLE);
        // after the ad, the stream and its song title
        TextView title = miniPlayer.findViewById(R.id.player_songdata).findViewById(R.id.player_title);
        String defaultTitle = activity.getString(R.string.player_default_title);
        assertTrue(AppHost.runUntil(() -> !title.getText().toString().equals(defaultTitle)));
        PlaybackController.getInstance().playButtonPressed();
    }

    @Test
    public void theStreamPlaysWithoutAnAdAndTheAdFirstWhenOneComes() throws Exception {
        assertTrue(AppHost.runUntil(() -> !ChannelController.getInstance().getChannels().isEmpty()));
        Channel channel = ChannelController.getInstance().getChannels().get(0);
        NextPlayer next = new NextPlayer();
        OblenoDecorator decorator = new OblenoDecorator(next, RuntimeEnvironment.getApplication());

        decorator.play(PlaybackData.fromChannelWithoutAd(channel, RuntimeEnvironment.getApplication(), -1));
        assertNull(next.played.advertisementUrl);
        assertTrue(next.played.mainUrl.startsWith(channel.getUrl(RuntimeEnvironment.getApplication())));

        OblenoSDK.getAdsLoader().queueAdResponse(new AdResponse(AD, null));
        decorator.play(PlaybackData.fromChannelWithoutAd(channel, RuntimeEnvironment.getApplication(), -1));
        assertEquals(AD, next.played.advertisementUrl);
        assertTrue(next.played.mainUrl.startsWith(channel.getUrl(RuntimeEnvironment.getApplication())));
    }

    /** The player the decorator hands the stream or the ad to. */
    private static class NextPlayer implements Player {
        PlaybackData played;

        @Override public void play(PlaybackData playbackData) { played = playbackData; }
        @Override public void stop() { }
        @Override public PlayerState getPlayerState() { return PlayerState.IDLE; }
        @Override public void registerCallback(StateChangeCallback callback) { }
        @Override public void registerCallback(ErrorCallback callback) { }
        @Override public void registerCallback(MetadataCallback callback) { }
        @Override public void destroy() { }
        @Override public void reduceToDuckingVolume() { }
        @Override public void restoreFromDuckingVolume() { }
    }
}
