package de.dalvivan.android.settings.remote;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.mp3.Mp3Settings;
import de.dalvivan.android.mp3.Mp3Settings_Factory;
import de.dalvivan.android.utils.AppScreen;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    @Test
    public void theStartFetchesTheConfigurationAndItsReadersUseIt() throws Exception {
        AppHost.startBackend();
        AppScreen screen = AppScreen.start();
        try {
            Field field = screen.activity.getClass().getDeclaredField("remoteSettings");
            field.setAccessible(true);
            Mp3Settings mp3Settings = Mp3Settings_Factory.newInstance((RemoteSettings) field.get(screen.activity));
            String backend = "http://localhost:" + BackendServer.DEFAULT_PORT;
            String weatherUrl = backend + "/mp3/weather";
            assertNotEquals(weatherUrl, mp3Settings.getUrl(HotButtonType.WEATHER));

            // the download starts 30 seconds after the screen shows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            String trafficUrl = backend + "/mp3/radarnews";
            AppScreen.waitUntil(() -> weatherUrl.equals(mp3Settings.getUrl(HotButtonType.WEATHER))
                    && trafficUrl.equals(mp3Settings.getUrl(HotButtonType.TRAFFIC)));
        } finally {
            screen.close();
        }
    }
}
