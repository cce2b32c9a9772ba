package de.dalvivan.android.mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.settings.user.UserSettings;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Mp3Test {

    private static BackendServer backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendServer.start(8765);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void decodeBulletins() {
        // the host's player takes any downloaded bulletin as 4 s of audio
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    @Test
    public void newsBulletinDownloadsPlaysAndStops() {
        View news = startApp().findViewById(R.id.hotbutton_news);
        TextView state = news.findViewById(R.id.mp3_content_state);

        news.findViewById(R.id.hotbutton_simple_mp3).performClick();
        waitUntil(() -> context.getString(R.string.hotbutton_playing).contentEquals(state.getText()));
        assertEquals(View.VISIBLE, news.findViewById(R.id.hotbutton_mp3_stop).getVisibility());

        news.findViewById(R.id.hotbutton_mp3_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, news.findViewById(R.id.mp3_content).getVisibility());
    }

    @Test
    public void failedDownloadShowsTheErrorState() throws IOException {
        View weather = startApp().findViewById(R.id.hotbutton_weather);
        backend.stop();
        try {
            weather.findViewById(R.id.hotbutton_simple_mp3).performClick();
            waitUntil(() -> weather.findViewById(R.id.mp3_error_layout).getVisibility() == View.VISIBLE);
        } finally {
            backend = BackendServer.start(8765);
        }
    }

    @Test
    public void clickPlaysPausesResumesAndStopCancels() {
        Mp3Settings settings = backendSettings();
        Mp3 news = new Mp3(HotButtonType.NEWS, new Mp3Factory(settings), settings);
        List<Mp3State> seen = new ArrayList<>();
        news.addStateObserver(mp3 -> seen.add(mp3.getMp3State()));

        news.onButtonClick(context, HotbuttonVersion.LARGE);
        assertEquals(Mp3State.DOWNLOADING, news.getMp3State());
        waitUntil(() -> news.getMp3State() == Mp3State.PLAYING);
        news.onButtonClick(context, HotbuttonVersion.LARGE);
        assertEquals(Mp3State.PAUSED, news.getMp3State());
        news.onButtonClick(context, HotbuttonVersion.LARGE);
        assertEquals(Mp3State.PLAYING, news.getMp3State());
        news.stop(Mp3PostStopAction.DO_NOTHING, context);
        assertEquals(Mp3State.IDLE, news.getMp3State());

        // a press while the file still loads cancels it
        news.onButtonClick(context, HotbuttonVersion.LARGE);
        news.onButtonClick(context, HotbuttonVersion.LARGE);
        waitUntil(() -> true);
        assertEquals(Mp3State.IDLE, news.getMp3State());
        assertEquals(java.util.Arrays.asList(Mp3State.DOWNLOADING, Mp3State.PLAYING, Mp3State.PAUSED, Mp3State.PLAYING,
                Mp3State.IDLE, Mp3State.DOWNLOADING, Mp3State.IDLE), seen);
    }

    @Test
    public void cachedBulletinIsKeptUntilTheServerRemakesIt() {
        Mp3File file = new Mp3File(HotButtonType.NEWS, backendSettings());
        UserSettings.getInstance().clearLastModified(context, HotButtonType.NEWS);
        assertEquals(Mp3FileStatus.DOWNLOAD_FINISHED, check(file));
        assertEquals(Mp3FileStatus.UP_TO_DATE, check(file));

        // a bulletin stored from an older edition is fetched again
        long stored = UserSettings.getInstance().getLastModified(context, HotButtonType.NEWS);
        UserSettings.getInstance().setLastModified(context, HotButtonType.NEWS, stored - 60 * 60 * 1000L);
        assertEquals(Mp3FileStatus.DOWNLOAD_FINISHED, check(file));
    }

    /** Starts the app and lets it fetch its remote settings (with the bulletins' addresses) 30 s later. */
    private MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil(() -> context.getSharedPreferences("remoteSettings", Context.MODE_PRIVATE).contains("hotbutton-news-mp3-url"));
        return activity;
    }

    /** Mp3Settings as the app has them once the remote settings point at the backend. */
    private static Mp3Settings backendSettings() {
        return new Mp3Settings(null) {
            @Override
            public String getUrl(HotButtonType type) {
                return backend.getBaseUrl() + "/mp3/" + type.name().toLowerCase();
            }
        };
    }

    /** Runs one check of the file and returns the status it ended in. */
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
        waitUntil(() -> last[0] == Mp3FileStatus.UP_TO_DATE || last[0] == Mp3FileStatus.DOWNLOAD_FINISHED
                || last[0] == Mp3FileStatus.DOWNLOAD_FAILED);
        return last[0];
    }

    /** Runs the main looper until the condition holds, while network and download threads work. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
