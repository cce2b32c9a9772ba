package de.dalvivan.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.dalvivan.android.R;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.AppScreen;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Analytics and crash reports leave the app only with the user's consent. */
@RunWith(RobolectricTestRunner.class)
public class TrackingConsentTest {

    private AppScreen screen;
    private Context context;

    @BeforeClass
    public static void startBackend() {
        AppHost.startBackend();
    }

    @Before
    public void startApp() {
        screen = AppScreen.start();
        context = screen.activity.getApplicationContext();
    }

    @After
    public void closeApp() {
        screen.close();
    }

    @Test
    public void screenViewsAndEventsGoToAnalyticsOnlyWithConsent() {
        // developer settings show each screen view and event handed to Firebase as a toast
        DeveloperSettings.getInstance(context).setFirebaseViewToasts(true);
        DeveloperSettings.getInstance(context).setFirebaseEventToasts(true);

        useSettings();
        assertEquals(0, ShadowToast.shownToastCount());

        UserSettings.getInstance().setUserCentricsFirebaseEnabled(context, true);
        useSettings();
        assertTrue(ShadowToast.showedToast("settings | 8"));
        assertTrue(ShadowToast.showedToast("settings_disabled_stream_autostart | 34"));

        UserSettings.getInstance().setUserCentricsFirebaseEnabled(context, false);
        useSettings();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void nonFatalErrorsGoToCrashlyticsOnlyWithConsent() {
        int before = reportedErrors();
        ExceptionUtils.logAndSend(new IllegalStateException("without consent"));
        assertEquals(before, reportedErrors());

        UserSettings.getInstance().setUserCentricsCrashlyticsEnabled(context, true);
        ExceptionUtils.logAndSend(new IllegalStateException("with consent"));
        assertEquals(before + 1, reportedErrors());

        UserSettings.getInstance().setUserCentricsCrashlyticsEnabled(context, false);
        ExceptionUtils.logAndSend(new IllegalStateException("consent taken back"));
        assertEquals(before + 1, reportedErrors());
    }

    /** Opens the settings and flips stream autostart (on, off, on). */
    private void useSettings() {
        ShadowToast.reset();
        EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.SETTINGS));
        AppScreen.idle();
        screen.activity.findViewById(R.id.stream_autostart).performClick();
        AppScreen.idle();
    }

    private static int reportedErrors() {
        int count = 0;
        for (String line : Timber.recentLines()) {
            if (line.equals("E/Radio: logAndSend")) count++;
        }
        return count;
    }
}
