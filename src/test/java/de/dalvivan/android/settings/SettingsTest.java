package de.dalvivan.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import de.dalvivan.android.R;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.debug.LogActivity;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.LayoutHybrid;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.network.oauth.OAuthActivity;
import de.dalvivan.android.settings.push.LayoutPushSettings;
import de.dalvivan.android.utils.AppScreen;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private AppScreen screen;

    @BeforeClass
    public static void startBackend() {
        AppHost.startBackend();
    }

    @Before
    public void startApp() {
        screen = AppScreen.start();
    }

    @After
    public void closeApp() {
        screen.close();
    }

    @Test
    public void autostartIsStoredAndShownWhenTheSettingsOpenAgain() {
        openSettings();
        SwitchCompat autostart = screen.activity.findViewById(R.id.stream_autostart);
        assertFalse(autostart.isChecked());
        autostart.performClick();

        EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.HOME));
        openSettings();
        assertTrue(((SwitchCompat) screen.activity.findViewById(R.id.stream_autostart)).isChecked());
    }

    @Test
    public void entriesOpenTheirScreensAndFeedbackWritesAMail() {
        openSettings();
        click(R.id.settingTextItem_imprint);
        assertEquals(HybridEntryPoint.IMPRINT, screen.find(LayoutHybrid.class).getEntryPoint());

        openSettings();
        // rows and switches that nothing wires are not shown
        assertFalse(screen.activity.findViewById(R.id.setting_weather_personalization).isShown());
        click(R.id.settingNavigation_push);
        assertNotNull(screen.find(LayoutPushSettings.class));
        assertFalse(screen.activity.findViewById(R.id.push_settings_weather_toggleSwitch).isShown());

        openSettings();
        screen.forgetStartedActivities();
        click(R.id.settingNavigation_profile);
        assertEquals(OAuthActivity.class.getName(), screen.nextStartedActivity().getComponent().getClassName());

        click(R.id.setting_feedback);
        Intent mail = screen.nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(screen.activity.getString(R.string.feedback_address), mail.getData().getSchemeSpecificPart());
        assertEquals(screen.activity.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void sevenTapsOnTheBuildNumberOpenTheDeveloperSettings() {
        openSettings();
        View developer = screen.activity.findViewById(R.id.settings_container_developer);
        for (int tap = 1; tap < 7; tap++) {
            click(R.id.settingTextItem_buildNumber);
        }
        assertFalse(developer.isShown());

        click(R.id.settingTextItem_buildNumber);
        assertTrue(developer.isShown());
        assertFalse(screen.activity.findViewById(R.id.settings_container_standard).isShown());

        click(R.id.settings_developer_close);
        assertTrue(screen.activity.findViewById(R.id.settings_container_standard).isShown());
    }

    @Test
    public void developerSwitchIsReadByTheNextStartAndTheLogIsShown() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, screen.activity.getRequestedOrientation());
        openDeveloperSettings();
        click(R.id.debug_alwaysRotate_switchView);
        screen.close();
        screen = AppScreen.start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, screen.activity.getRequestedOrientation());

        openDeveloperSettings();
        screen.forgetStartedActivities();
        Timber.e("shown in the log");
        click(R.id.debug_startLogActivity);
        Intent log = screen.nextStartedActivity();
        assertEquals(LogActivity.class.getName(), log.getComponent().getClassName());
        LogActivity logActivity = Robolectric.buildActivity(LogActivity.class, log).setup().get();
        assertTrue(AppScreen.find(logActivity.getWindow().getDecorView(), TextView.class).getText().toString()
                .contains("E/Radio: shown in the log"));
    }

    private void openSettings() {
        EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.SETTINGS));
        AppScreen.idle();
    }

    private void openDeveloperSettings() {
        openSettings();
        for (int tap = 0; tap < 7; tap++) {
            click(R.id.settingTextItem_buildNumber);
        }
    }

    private void click(int id) {
        View view = screen.activity.findViewById(id);
        assertTrue(view.isShown());
        view.performClick();
        AppScreen.idle();
    }
}
