package de.dalvivan.android.wdw;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.wdw.debug.WdwDebugActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** While monitoring, what the SDK collects goes to the WDW proxy, and the counters show it. */
@RunWith(RobolectricTestRunner.class)
public class WdwProxyTest {

    private ActivityController<AppCompatActivity> screen;

    @BeforeClass
    public static void startBackend() {
        AppHost.startBackend();
    }

    @After
    public void closeScreen() {
        screen.close();
    }

    /** What the proxy holds, as its GET answers it to the key's holder. */
    private static String observedData() {
        try {
            HttpURLConnection get = (HttpURLConnection) new URL("http://localhost:8765/wdw/observeddata").openConnection();
            get.setRequestProperty("api-key", "backend-wdw-key");
            try (InputStream in = get.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void aCollectedLocationIsPostedToTheProxyAndCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screen = WdwHost.monitoringScreen();

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(50.1109);
        location.setLongitude(8.6821);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        assertTrue(AppHost.runUntil(() -> observedData().contains("50.1109")));

        assertTrue(AppHost.runUntil(() -> {
            Activity debug = Robolectric.buildActivity(WdwDebugActivity.class).setup().get();
            return WdwHost.text(debug.getWindow().getDecorView(), "ProxySendOk : 1") != null;
        }));
        Activity debug = Robolectric.buildActivity(WdwDebugActivity.class).setup().get();
        assertNotNull(WdwHost.text(debug.getWindow().getDecorView(), "SdkDataCollected : 1"));
    }

    @Test
    public void theDebugScreensProxyMacroSendsTheTestDataToTheProxy() {
        screen = WdwHost.settingsScreen();
        Activity debug = Robolectric.buildActivity(WdwDebugActivity.class).setup().get();
        View macro = (View) WdwHost.text(debug.getWindow().getDecorView(), "Simulate WDW proxy call").getParent();
        AppHost.clickText(macro, "NOW");
        assertTrue(AppHost.runUntil(() -> observedData().contains("48.1374")));
    }
}
