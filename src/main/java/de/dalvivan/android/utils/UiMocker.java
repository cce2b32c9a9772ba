/*
 * Builds placeholder content for screens: colored TextViews and plain Views sized for banner,
 * traffic, weather, news and playlist slots, plus fake channel and favorite song lists. Each view
 * method takes a Context, creates a fresh view with full-width LayoutParams and returns it without
 * attaching it anywhere, so callers add it to a LinearLayout themselves. getPlaylist assembles its
 * entries from the two playlist-entry builders, and the channel list is the only state kept
 * between calls.
 */
package de.dalvivan.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.songs.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UiMocker {

    public static View getPromoBanner(Context context) {
        TextView promoBanner = new TextView(context);
        // The height here goes straight into LayoutParams and so is in raw pixels, unlike the
        // playlist entries, which convert dp through UiUtils.getPXfromDP; the same holds for the
        // traffic, weather and news placeholders.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 221);
        promoBanner.setLayoutParams(layoutParams);
        promoBanner.setText("Promo");
        promoBanner.setBackgroundColor(Color.parseColor("#00FF00"));
        promoBanner.setGravity(Gravity.CENTER);
        return promoBanner;
    }

    public static View getTraffic(Context context) {
        TextView traffic = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 286);
        traffic.setLayoutParams(layoutParams);
        traffic.setText("Traffic");
        traffic.setBackgroundColor(Color.parseColor("#009900"));
        traffic.setGravity(Gravity.CENTER);
        return traffic;
    }

    public static View getWeather(Context context) {
        TextView weather = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 122);
        weather.setLayoutParams(layoutParams);
        weather.setText("Weather");
        weather.setBackgroundColor(Color.parseColor("#003300"));
        weather.setTextColor(Color.parseColor("#FFFFFF"));
        weather.setGravity(Gravity.CENTER);
        return weather;
    }

    public static View getNews(Context context) {
        TextView news = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 170);
        news.setLayoutParams(layoutParams);
        news.setText("News");
        news.setBackgroundColor(Color.parseColor("#FF0000"));
        news.setGravity(Gravity.CENTER);
        return news;
    }

    public static List<View> getPlaylist(Context context){
        List<View> mockViews = new ArrayList<>();

        // Eleven entries in total: position 2 (the third entry) is the taller action card, and
        // every other position is a song card.
        for (int i = 0; i < 11; i++){
            if (i == 2){
                mockViews.add(getPlaylistEntryAction(context));
            } else {
                mockViews.add(getPlaylistEntrySong(context));
            }
        }

        return mockViews;
    }

    public static View getPlaylistEntrySong(Context context) {
        View playlistCard = new View(context);
        // 60 dp becomes pixels via the display density, e.g. 165 px at density 2.75, so the card
        // keeps the same physical size on any screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UiUtils.getPXfromDP(context, 60));
        playlistCard.setLayoutParams(layoutParams);
        playlistCard.setBackgroundColor(Color.parseColor("#999900"));
        return playlistCard;
    }

    public static View getPlaylistEntryAction(Context context) {
        View playlistCard = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UiUtils.getPXfromDP(context, 120));
        playlistCard.setLayoutParams(layoutParams);
        playlistCard.setBackgroundColor(Color.parseColor("#990099"));
        return playlistCard;
    }

    /**
     * Created on the first call to getMockChannels and then shared by every caller; nothing here
     * ever adds channels, so it stays empty unless a caller fills the returned list.
     */
    private static ArrayList<Channel> channelList;

    public static List<Channel> getMockChannels() {
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        return channelList;
    }

    public static ArrayList<Song> getMockFavorites(int amountOfEntries) {
        ArrayList<Song> result = new ArrayList<>();
        Random r = new Random();
        // A negative count means pick at random: nextInt(10) yields 0 to 9 entries, while a count
        // of zero gives an empty list.
        if (amountOfEntries < 0){
            amountOfEntries = r.nextInt(10);
        }

        for (int i = 0; i < amountOfEntries; i++) {
            Song favoriteSong = new Song();
            favoriteSong.setArtist("Artist " + (i + 1));
            favoriteSong.setTitle("Title " + (i + 1));
            // Only even indexes get an info URL, so for 3 entries the first and third songs
            // ("Artist 1", "Artist 3") carry one and the second does not.
            if (i % 2 == 0) {
                favoriteSong.setInfoUrl("http://www.radio-station.example/musik/stars/A-Ha");
            }
            result.add(favoriteSong);
        }

        return result;
    }
}
