package de.dalvivan.android.hotbuttons;

import static de.dalvivan.android.utils.AppScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;
import de.dalvivan.android.R;
import de.dalvivan.android.hotbuttons.weather.HotButtonContentWeather;
import de.dalvivan.android.network.SignInHost;
import de.dalvivan.android.network.WithSignInHost;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.utils.AppScreen;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class HotButtonsTest extends WithSignInHost {

    private static final String BACKEND = "http://localhost:" + BackendServer.DEFAULT_PORT;
    private final Context context = RuntimeEnvironment.getApplication();
    private AppScreen screen;

    @After
    public void closeScreen() {
        if (screen != null) screen.close();
    }

    @Test
    public void newsTileShowsTheFeedAndOpensItsItem() throws IOException {
        View tile = start().findViewById(R.id.hotbutton_news);
        Matcher newest = Pattern.compile("<item>\\s*<title>(.*?)</title>\\s*<link>(.*?)</link>").matcher(get("/rss"));
        assertTrue(newest.find());

        waitUntil(() -> tile.findViewById(R.id.news_content) != null);
        TextView item = tile.findViewById(R.id.news_content);
        assertEquals(newest.group(1), item.getText().toString());
        ((View) item.getParent()).performClick();
        waitUntil(() -> newest.group(2).equals(loadedUrl()));
    }

    @Test
    public void weatherTileShowsTheForecastOfTheChosenPlaceAndOpensItsPage() throws IOException {
        View tile = start().findViewById(R.id.hotbutton_weather);
        logIn("anna.listener"); // weather for a fixed place (Munich): no device location needed

        waitUntil(() -> "Cloudy".equals(text(tile, R.id.hotbutton_weather_description)));
        assertEquals("7°", text(tile, R.id.hotbutton_weather_temperature_max));
        assertEquals("2°", text(tile, R.id.hotbutton_weather_temperature_min));
        tile.findViewById(R.id.hotbutton_weather_button).performClick();
        waitUntil(() -> String.valueOf(loadedUrl()).endsWith("wetter/munich"));
    }

    @Test
    public void weatherTileTakenOutAndPutBackStillShowsTheForecast() throws IOException {
        View tile = start().findViewById(R.id.hotbutton_weather);
        View content = AppScreen.find(tile, HotButtonContentWeather.class);
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        parent.removeView(content);
        parent.addView(content, index);
        logIn("anna.listener");

        waitUntil(() -> "Cloudy".equals(text(tile, R.id.hotbutton_weather_description)));
    }

    @Test
    public void trafficTileShowsTheStatisticsOfTheChosenMapAndOpensItsPage() throws IOException {
        View tile = start().findViewById(R.id.hotbutton_traffic);
        logIn("anna.listener"); // traffic on the saved map view "Commute"

        waitUntil(() -> "Commute".equals(text(tile, R.id.hotbutton_traffic_description_global)));
        assertEquals(context.getString(R.string.hotbutton_traffic_button_speedcams_present, 1),
                text(tile, R.id.hotbutton_traffic_button_lower));
        tile.findViewById(R.id.hotbutton_traffic_button_upper).performClick();
        waitUntil(() -> String.valueOf(loadedUrl()).contains("verkehr/staus-und-baustellen"));
    }

    @Test
    public void liveTilesAskForThePermissionTellWhenLocationIsOffAndShowWhereTheDeviceIs() throws Exception {
        View weather = start().findViewById(R.id.hotbutton_weather);
        logIn("ben.driver"); // weather and traffic where the device is

        waitUntil(() -> context.getString(R.string.hotbutton_error_location_permission_message)
                .equals(text(weather, R.id.hotbutton_weather_description_global)));
        weather.findViewById(R.id.hotbutton_weather_button).performClick();
        AppScreen.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(screen.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager location = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(false);
        lookAgain(() -> weather.findViewById(R.id.hotbutton_weather_button).performClick());
        waitUntil(() -> context.getString(R.string.hotbutton_error_location_gps_weather)
                .equals(text(weather, R.id.hotbutton_weather_description_global)));

        location.setLocationEnabled(true);
        location.simulateLocation(fix(48.137, 11.575)); // Munich
        lookAgain(() -> weather.findViewById(R.id.hotbutton_weather_button).performClick());
        waitUntil(() -> "Cloudy".equals(text(weather, R.id.hotbutton_weather_description)));
        assertEquals("7°", text(weather, R.id.hotbutton_weather_temperature_max));
        assertEquals("2°", text(weather, R.id.hotbutton_weather_temperature_min));

        location.simulateLocation(fix(52.52, 13.405)); // Berlin
        lookAgain(() -> screen.controller.pause().resume()); // back in the app
        waitUntil(() -> "Light rain".equals(text(weather, R.id.hotbutton_weather_description)));
        assertEquals("5°", text(weather, R.id.hotbutton_weather_temperature_max));
        assertEquals("1°", text(weather, R.id.hotbutton_weather_temperature_min));
    }

    /** A fix taken now. */
    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /**
     * Does what makes the tiles look for the location again, and lets the app's background thread handle it
     * before the main looper runs: that thread posts the tile's update before it clears the tile's last
     * outcome (WeatherController.onRetryRequestEvent, onHomeVisibilityChangedEvent), and an update that runs
     * in between shows the old outcome and looks no further.
     */
    private static void lookAgain(Runnable action) throws InterruptedException {
        action.run();
        Thread.sleep(500);
    }

    private View start() {
        screen = AppScreen.start();
        return screen.activity.getWindow().getDecorView();
    }

    /** Signs in on the sign-in page and hands the redirect's code to the app. */
    private void logIn(String user) throws IOException {
        AuthenticationController.getInstance().authenticate(SignInHost.codeFor(user));
        waitUntil(() -> AuthenticationController.getInstance().isLoggedIn());
    }

    private static String get(String path) throws IOException {
        try (InputStream in = new URL(BACKEND + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The address the app's web page view shows, if one is open. */
    private String loadedUrl() {
        WebView web = screen.find(WebView.class);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }
}
