package de.dalvivan.android.mp3;

import static de.dalvivan.android.utils.AppScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.BackendServer;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.AppScreen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class Mp3Test {

    private static final String BACKEND = "http://localhost:" + BackendServer.DEFAULT_PORT;
    private final Context context = RuntimeEnvironment.getApplication();
    private AppScreen screen;

    @BeforeClass
    public static void startBackend() {
        AppHost.startBackend();
    }

    @After
    public void closeScreen() {
        if (screen != null) screen.close();
    }

    @Test
    public void newsBulletinDownloadsPlaysAndStops() {
        View news = playNewsBulletin();
        assertEquals(View.VISIBLE, news.findViewById(R.id.hotbutton_mp3_stop).getVisibility());

        news.findViewById(R.id.hotbutton_mp3_stop).performClick();
        AppScreen.idle();
        assertEquals(View.GONE, news.findViewById(R.id.mp3_content).getVisibility());
    }

    @Test
    public void theNotificationKeepsTheBulletinWhenTheChannelChanges() {
        playNewsBulletin();

        ChannelController channels = ChannelController.getInstance();
        channels.setCurrentChannel(channels.getChannels().get(1));
        AppScreen.idle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        View shown = notifications.getNotification(1).contentView.apply(context, new FrameLayout(context));
        assertEquals(context.getString(R.string.navigation_news),
                ((TextView) shown.findViewById(R.id.player_notification_middleTextView)).getText().toString());
    }

    @Test
    public void failedDownloadEndsInTheErrorState() {
        Mp3Settings settings = new Mp3Settings(null) {
            @Override
            public String getUrl(HotButtonType type) {
                return BACKEND + "/mp3/none";
            }
        };
        Mp3 weather = new Mp3(HotButtonType.WEATHER, new Mp3Factory(settings), settings);

        weather.onButtonClick(context, HotbuttonVersion.LARGE);
        waitUntil(() -> weather.getMp3State() == Mp3State.ERROR);
    }

    @Test
    public void pressesPlayPauseResumeAndCancelTheDownload() {
        Mp3Settings settings = backendSettings();
        Mp3 news = new Mp3(HotButtonType.NEWS, new Mp3Factory(settings), settings);
        List<Mp3State> seen = new ArrayList<>();
        news.addStateObserver(mp3 -> seen.add(mp3.getMp3State()));

        news.onButtonClick(context, HotbuttonVersion.LARGE);
        waitUntil(() -> news.getMp3State() == Mp3State.PLAYING);
        news.onButtonClick(context, HotbuttonVersion.LARGE);
        news.onButtonClick(context, HotbuttonVersion.LARGE);
        news.stop(Mp3PostStopAction.DO_NOTHING, context);
        // a press while the file still loads cancels it
        news.onButtonClick(context, HotbuttonVersion.LARGE);
        news.onButtonClick(context, HotbuttonVersion.LARGE);
        AppScreen.idle();

        assertEquals(Arrays.asList(Mp3State.DOWNLOADING, Mp3State.PLAYING, Mp3State.PAUSED, Mp3State.PLAYING,
                Mp3State.IDLE, Mp3State.DOWNLOADING, Mp3State.IDLE), seen);
    }

    @Test
    public void cachedBulletinIsKeptUntilTheServerRemakesIt() {
        Mp3File file = new Mp3File(HotButtonType.NEWS, backendSettings());
        assertEquals(Mp3FileStatus.DOWNLOAD_FINISHED, check(file));
        assertEquals(Mp3FileStatus.UP_TO_DATE, check(file));

        // the file kept is from an older edition than the server's
        long stored = UserSettings.getInstance().getLastModified(context, HotButtonType.NEWS);
        UserSettings.getInstance().setLastModified(context, HotButtonType.NEWS, stored - 60 * 60 * 1000L);
        assertEquals(Mp3FileStatus.DOWNLOAD_FINISHED, check(file));
    }

    /** Starts the app, which asks for its remote settings (the bulletins' addresses) 30 s later. */
    private View startApp() {
        screen = AppScreen.start();
        // none kept from an earlier start: what is read below comes from this start's download
        context.getSharedPreferences("remoteSettings", Context.MODE_PRIVATE).edit().clear().commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil(() -> context.getSharedPreferences("remoteSettings", Context.MODE_PRIVATE).contains("hotbutton-news-mp3-url"));
        return screen.activity.getWindow().getDecorView();
    }

    /** Mp3Settings as the app has them once the remote settings point at the backend. */
    /** Starts the app, presses the news hot button and waits until it says it plays; answers the button. */
    private View playNewsBulletin() {
        View news = startApp().findViewById(R.id.hotbutton_news);
        TextView state = news.findViewById(R.id.mp3_content_state);
        news.findViewById(R.id.hotbutton_simple_mp3).performClick();
        waitUntil(() -> context.getString(R.string.hotbutton_playing).contentEquals(state.getText()));
        return news;
    }

    private static Mp3Settings backendSettings() {
        return new Mp3Settings(null) {
            @Override
            public String getUrl(HotButtonType type) {
                return BACKEND + "/mp3/" + type.name().toLowerCase();
            }
        };
    }

    /** Runs one check of the file and returns the status it ends in. */
    private Mp3FileStatus check(Mp3FileBase file) {
        Mp3FileStatus[] last = new Mp3FileStatus[1];
        file.checkForUpdate(new Mp3FileCallback() {
            @Override
            public void onDownloadProgress(long currentProgress, long size) {
            }

            @Override
            public void onDownloadStateChange(Mp3FileStatus status, Context context) {
                last[0] = status;
            }
        }, context);
        waitUntil(() -> Arrays.asList(Mp3FileStatus.UP_TO_DATE, Mp3FileStatus.DOWNLOAD_FINISHED,
                Mp3FileStatus.DOWNLOAD_FAILED).contains(last[0]));
        return last[0];
    }
}
