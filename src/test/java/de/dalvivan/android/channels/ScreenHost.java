package de.dalvivan.android.channels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * What the tests of channels, now playing, playlist, breaking news and campaigns share: the app
 * started on its main screen, and ways to look into the screen it shows.
 */
public final class ScreenHost {

    private ScreenHost() {
    }

    /** Starts MainActivity as the launcher does after boarding; the backend, if any, runs already. */
    public static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen shown in the content area. */
    public static View screen(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.content_root)).getChildAt(0);
    }

    /** Every view of the type under root, in layout order. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The address the web page screen loaded last, null while no web page is shown. */
    public static String webPage(Activity activity) {
        List<WebView> webViews = findAll(screen(activity), WebView.class);
        return webViews.isEmpty() ? null : shadowOf(webViews.get(0)).getLastLoadedUrl();
    }
}
