/*
 * Reads a sample breaking-news list from a bundled JSON asset as UTF-8 and parses it with Gson
 * into a list response.
 */
package de.dalvivan.android.breakingnews;

import android.content.Context;

import com.google.gson.Gson;

import de.dalvivan.android.breakingnews.data.BreakingNewsListResponse;
import de.dalvivan.android.utils.Timber;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BreakingNewsResponseMocker {

    public static BreakingNewsListResponse getMockedResponse(Context context) {

        try {
            InputStream open = context.getAssets().open("breakingnews_test.json");
            final Gson gson = new Gson();
            return gson.fromJson(new InputStreamReader(open, "UTF-8"), BreakingNewsListResponse.class);
        } catch (IOException e) {
            // Read errors are logged and fall through to the null return, so callers must handle
            // null. Gson parse errors are unchecked and are not caught here.
            Timber.e(e);
        }

        return null;

    }

}
