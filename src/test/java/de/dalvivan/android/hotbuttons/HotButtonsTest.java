package de.dalvivan.android.hotbuttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.network.oauth.AuthenticationController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotButtonsTest {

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

    @Test
    public void newsTileShowsTheFeedAndOpensItsItem() throws IOException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tile = activity.findViewById(R.id.hotbutton_news);

        waitUntil(() -> tile.findViewById(R.id.news_content) != null);
        TextView item = tile.findViewById(R.id.news_content);
        Matcher newest = Pattern.compile("<item>\\s*<title>(.*?)</title>\\s*<link>(.*?)</link>").matcher(get("/rss"));
        assertTrue(newest.find());
        assertEquals(newest.group(1), item.getText().toString());

        ((View) item.getParent()).performClick();
        waitUntil(() -> newest.group(2).equals(loadedUrl(activity)));
    }

    @Test
    public void weatherTileShowsTheForecastOfTheChosenPlaceAndOpensItsPage() throws IOException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn("anna.listener"); // weather for a fixed place (Munich), no device location needed
        View tile = activity.findViewById(R.id.hotbutton_weather);

        waitUntil(() -> "Cloudy".contentEquals(text(tile, R.id.hotbutton_weather_description)));
        assertEquals("7°", text(tile, R.id.hotbutton_weather_temperature_max));
        assertEquals("2°", text(tile, R.id.hotbutton_weather_temperature_min));

        tile.findViewById(R.id.hotbutton_weather_button).performClick();
        waitUntil(() -> String.valueOf(loadedUrl(activity)).endsWith("wetter/munich"));
    }

    @Test
    public void trafficTileShowsTheStatisticsOfTheChosenMapAndOpensItsPage() throws IOException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn("anna.listener"); // traffic for the saved map view "Commute"
        View tile = activity.findViewById(R.id.hotbutton_traffic);

        waitUntil(() -> "Commute".contentEquals(text(tile, R.id.hotbutton_traffic_description_global)));
        assertEquals(context.getString(R.string.hotbutton_traffic_button_speedcams_present, 1),
                text(tile, R.id.hotbutton_traffic_button_lower));

        tile.findViewById(R.id.hotbutton_traffic_button_upper).performClick();
        waitUntil(() -> String.valueOf(loadedUrl(activity)).contains("verkehr/staus-und-baustellen"));
    }

    @Test
    public void liveTilesAskForThePermissionAndTellWhenLocationIsOff() throws IOException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn("ben.driver"); // weather and traffic where the device is
        View weather = activity.findViewById(R.id.hotbutton_weather);

        waitUntil(() -> context.getString(R.string.hotbutton_error_location_permission_message)
                .contentEquals(text(weather, R.id.hotbutton_weather_description_global)));
        weather.findViewById(R.id.hotbutton_weather_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(false);
        weather.findViewById(R.id.hotbutton_weather_button).performClick();
        waitUntil(() -> context.getString(R.string.hotbutton_error_location_gps_weather)
                .contentEquals(text(weather, R.id.hotbutton_weather_description_global)));
    }

    /** Signs in on the backend's sign-in page and hands the redirect's code to the app. */
    private void logIn(String user) throws IOException {
        String query = "client_id=" + enc(context.getString(R.string.oauth_clientID)) + "&redirect_uri="
                + enc(context.getString(R.string.oauth_redirect)) + "&response_type=code&login_hint=" + user;
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + "/oauth/authorize?" + query).openConnection();
        c.setInstanceFollowRedirects(false);
        String code = Uri.parse(c.getHeaderField("Location")).getQueryParameter("code");
        AuthenticationController.getInstance().authenticate(code);
        waitUntil(() -> AuthenticationController.getInstance().isLoggedIn());
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String get(String path) throws IOException {
        try (InputStream in = new URL(backend.getBaseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The address the app's web page view shows, if one is open. */
    private static String loadedUrl(Activity activity) {
        WebView web = findWebView(activity.getWindow().getDecorView());
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, while the network threads work. */
    private static void waitUntil(BooleanSupplier condition) {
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
