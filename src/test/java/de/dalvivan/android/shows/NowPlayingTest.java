package de.dalvivan.android.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.ScreenHost;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.player.PlayerHost;
import de.dalvivan.android.player.service.PlaybackController;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }

    /** The title of the first show of today's program that has not started yet; null if none. */
    private static String nextShowToday() throws Exception {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(new Date());
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8765/songs/api/radioprogram/1.0/live/" + date).openConnection();
        connection.setRequestProperty("apikey", "backend-api-key");
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement show : answer.getAsJsonArray("data")) {
            if (show.getAsJsonObject().get("start").getAsLong() * 1000 > System.currentTimeMillis()) return show.getAsJsonObject().get("title").getAsString();
        }
        return null;
    }

    @Test
    public void theSongOnAirAndTheNextShowsAreShownAndMoreShowsOpensTheirPage() throws Exception {
        MainActivity activity = ScreenHost.startApp();
        PlaybackController player = PlaybackController.getInstance();
        player.playButtonPressed();
        // the stream's title is looked up in the song API
        assertTrue(AppHost.runUntil(() -> player.getCurrentSong() != null));
        View fullPlayer = activity.findViewById(R.id.full_player);
        TextView title = fullPlayer.findViewById(R.id.player_songdata).findViewById(R.id.player_title);
        // the view follows the song the player reports on the main thread
        assertTrue(AppHost.runUntil(() -> player.getCurrentSong().getTitle().equals(title.getText().toString())));

        View program = fullPlayer.findViewById(R.id.full_player_program_preview);
        TextView header = program.findViewById(R.id.program_header_text);
        String next = nextShowToday();
        if (next == null) {
            assertTrue(AppHost.runUntil(() -> program.getVisibility() == View.GONE));
        } else {
            assertTrue(AppHost.runUntil(() -> header.getText().toString().contains(next)));
            TextView showA = program.findViewById(R.id.program_content_show_a).findViewById(R.id.show_title);
            assertEquals(next, showA.getText().toString());
        }

        program.findViewById(R.id.program_more).performClick();
        assertTrue(AppHost.runUntil(() -> HybridEntryPoint.SHOWS_MORE.getUrl(activity).equals(ScreenHost.webPage(activity))));
        player.playButtonPressed();
    }
}
