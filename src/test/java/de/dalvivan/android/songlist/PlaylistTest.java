package de.dalvivan.android.songlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ScreenHost;
import de.dalvivan.android.network.api.DalvivanApiServiceImpl;
import de.dalvivan.android.player.PlayerHost;
import de.dalvivan.android.songlist.playlist.ShowPlaylistClickEvent;
import de.dalvivan.android.utils.EventBusImpl;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /** The latest song of the simulcast's history, as the song API tells it. */
    private static JsonObject lastPlayed() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8765/songs/api/metadata/1.0/live/details?historyitemlimit=1").openConnection();
        connection.setRequestProperty("apikey", "backend-api-key");
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        return answer.getAsJsonObject("data").getAsJsonArray("history").get(0).getAsJsonObject();
    }

    @Test
    public void thePlaylistListsTheRecentSongsAfterRetryAndASongsInfoOpensItsPage() throws Exception {
        // no server yet: the playlist's request fails
        AppHost.stopBackend();
        MainActivity activity = ScreenHost.startApp();
        EventBusImpl.post(new ShowPlaylistClickEvent());
        View error = activity.findViewById(R.id.playlist_loading_error);
        assertTrue(AppHost.runUntil(() -> error.getVisibility() == View.VISIBLE));

        AppHost.startBackend();
        ScreenHost.findAll(error, Button.class).get(0).performClick();
        View playlist = ScreenHost.screen(activity);
        assertTrue(AppHost.runUntil(() -> ScreenHost.findAll(playlist, SongListEntryView.class).size() == 10));

        List<SongListEntryView> rows = ScreenHost.findAll(playlist, SongListEntryView.class);
        JsonObject last = lastPlayed();
        assertEquals(last.get("title").getAsString(), ((TextView) rows.get(0).findViewById(R.id.songlist_entry_title)).getText().toString());
        assertEquals(last.get("artist").getAsString(), ((TextView) rows.get(0).findViewById(R.id.songlist_entry_artist)).getText().toString());
        for (SongListEntryView row : rows) assertNotNull(((ImageView) row.findViewById(R.id.songlist_entry_like)).getDrawable());

        rows.get(0).findViewById(R.id.songlist_entry_more).performClick();
        assertTrue(AppHost.runUntil(() -> last.get("url").getAsString().equals(ScreenHost.webPage(activity))));
    }

    @Test
    public void aChannelIdentifierWithASpaceIsEncodedOnceInTheSongRequest() {
        Channel channel = new Channel();
        channel.setIdentifier("top 40");
        String path = DalvivanApiServiceImpl.getInstance().getSongs(channel, 1).request().url().encodedPath();
        assertTrue(path, path.endsWith("/top%2040/details"));
    }
}
