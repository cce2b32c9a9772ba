package de.dalvivan.android.wdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.host.HostApplication;
import de.dalvivan.android.R;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.wdw.sdk.WdwAndroidService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Starting and stopping monitoring from the WDW settings, and what blocks a start. */
@RunWith(RobolectricTestRunner.class)
public class WdwMonitoringTest {

    private ActivityController<AppCompatActivity> screen;

    @BeforeClass
    public static void startBackend() {
        AppHost.startBackend();
    }

    @After
    public void closeScreen() {
        screen.close();
    }

    @Test
    public void acceptingTheTermsStartsMonitoringWithItsNotificationWhoseButtonStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WdwAndroidService service = HostApplication.wdwService();
        WdwHost.allowStart(true, true);
        screen = WdwHost.settingsScreen();
        AppCompatActivity activity = screen.get();

        activity.findViewById(R.id.wdw_agb_checkbox_container).performClick();
        activity.findViewById(R.id.wdw_agb_button).performClick();
        assertTrue(AppHost.runUntil(() -> shadowOf(service).getLastForegroundNotification() != null));
        CompoundButton onOff = activity.findViewById(R.id.layout_wdw_switch);
        assertTrue(onOff.isShown() && onOff.isChecked());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        while (shadowOf(app).getNextStartedService() != null) {
            // forget the services started so far (the player's)
        }
        notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.layout_wdw_notification_button).performClick();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(WdwAndroidService.STOP_BUTTON_CLICK, stop.getAction());
        service.onStartCommand(stop, 0, 1);
        assertTrue(AppHost.runUntil(() -> shadowOf(service).isForegroundStopped()));
        assertFalse(onOff.isChecked());
    }

    @Test
    public void withoutConsentTheSwitchAsksForItAndNothingStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WdwAndroidService service = HostApplication.wdwService();
        WdwHost.allowStart(false, true);
        UserSettings.setWdwTermsAccepted(app, true);
        screen = WdwHost.settingsScreen();

        CompoundButton onOff = screen.get().findViewById(R.id.layout_wdw_switch);
        onOff.performClick();
        AppHost.runUntil(() -> true);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.settings_usercentrics_wdw_consent_message), message.getText().toString());
        assertFalse(onOff.isChecked());
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void withoutLocationPermissionTheSwitchSaysWhatIsMissingAndNothingStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WdwAndroidService service = HostApplication.wdwService();
        WdwHost.allowStart(true, false);
        UserSettings.setWdwTermsAccepted(app, true);
        screen = WdwHost.settingsScreen();

        CompoundButton onOff = screen.get().findViewById(R.id.layout_wdw_switch);
        onOff.performClick();
        AppHost.runUntil(() -> true);
        assertEquals(app.getString(R.string.wdw_permissions_content_missing_geo),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(onOff.isChecked());
        assertNull(shadowOf(service).getLastForegroundNotification());
    }
}
