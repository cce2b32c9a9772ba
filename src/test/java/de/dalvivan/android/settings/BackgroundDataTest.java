package de.dalvivan.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import de.dalvivan.android.R;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.utils.AppScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundDataTest {

    @Test
    public void dataSaverAsksOncePerProcessStopAndOpensTheSystemPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        AppHost.startBackend();
        AppScreen screen = AppScreen.start();
        assertTrue(askedForBackgroundData(screen));

        screen.controller.pause().resume();
        assertFalse(askedForBackgroundData(screen));

        // the app goes to the background, as ProcessLifecycleOwner reports it (its activity count is
        // shared by all tests of this JVM), and comes back
        screen.controller.pause().stop();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        screen.controller.restart().resume();
        assertTrue(askedForBackgroundData(screen));
        screen.close();

        UserBackgroundDataActivity dialog = Robolectric.buildActivity(UserBackgroundDataActivity.class).setup().get();
        dialog.findViewById(R.id.activity_background_data_btn).performClick();
        Intent settings = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        assertTrue(dialog.isFinishing());
    }

    private static boolean askedForBackgroundData(AppScreen screen) {
        AppScreen.idle();
        for (Intent started = screen.nextStartedActivity(); started != null; started = screen.nextStartedActivity()) {
            if (started.getComponent() != null
                    && UserBackgroundDataActivity.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
