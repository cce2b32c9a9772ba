package de.dalvivan.android.usercentrics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;

import backend.BackendServer;
import com.urbanairship.UAirship;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(8765);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void bannerOnFirstStartStoredDecisionsOnTheNext() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppScreen screen = AppScreen.start();
        AlertDialog banner = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(banner);
        banner.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppScreen.idle();
        UserSettings settings = UserSettings.getInstance();
        assertTrue(settings.isUserCentricsFirebaseEnabled(app));
        assertTrue(settings.isUserCentricsAccengageEnabled(app));
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());
        screen.close();
    }
}
