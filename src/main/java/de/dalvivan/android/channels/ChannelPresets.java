/*
 * Loads the channel list packaged with the app. It reads the channels.json asset into a UTF-8
 * string and parses it with Gson as a map whose "channels" entry holds the list. ChannelController
 * falls back to this when user settings give no valid saved list.
 */
package de.dalvivan.android.channels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.dalvivan.android.Application;
import de.dalvivan.android.utils.Timber;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * This is the download-free version of the channel list (packaged into the APK)
 *
 */
class ChannelPresets {

    /**
     * Any exception, including a missing asset (for which the loader returns null), is logged and
     * yields an empty list. A file without a "channels" key returns null.
     */
    public static List<Channel> getChannels() {
        try {
            Type listType = new TypeToken<Map<String, ArrayList<Channel>>>() {
            }.getType();
            Map<String, ArrayList<Channel>> mapData = new Gson().fromJson(loadJSONFromAsset(), listType);
            Timber.i("getChannels() | %s", mapData);
            return mapData.get("channels");

        } catch (Exception e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    /**
     * Returns null when the asset cannot be opened or read.
     */
    private static String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = Application.getApplication().getAssets().open("channels.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
