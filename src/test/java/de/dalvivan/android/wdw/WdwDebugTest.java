package de.dalvivan.android.wdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.host.HostApplication;
import de.dalvivan.android.R;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.wdw.debug.WdwDebugActivity;
import de.dalvivan.android.wdw.sdk.WdwAndroidService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The WDW debug screen: opened from the settings' diagnose button, it shows the config and runs the SDK and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class WdwDebugTest {

    private ActivityController<AppCompatActivity> screen;

    @BeforeClass
    public static void startBackend() {
        AppHost.startBackend();
    }

    @After
    public void closeScreen() {
        screen.close();
    }

    private static String dialogAfterClicking(WdwDebugActivity debug, int button) {
        debug.findViewById(button).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void theDiagnoseButtonOpensTheDebugScreenWhoseButtonsStartAndStopTheSdkAndShowEachDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WdwAndroidService service = HostApplication.wdwService();
        WdwHost.allowStart(true, true);
        UserSettings.setWdwTermsAccepted(app, true);
        DeveloperSettings.getInstance(app).showWdwDiagnoseButton(true);
        screen = WdwHost.settingsScreen();

        WdwHost.text(screen.get().getWindow().getDecorView(), "WDW Diagnose-Seite").performClick();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        WdwDebugActivity debug = Robolectric.buildActivity(WdwDebugActivity.class, next).setup().get();
        TextView credentials = debug.findViewById(R.id.activity_debug_wdw_credentialsTextView);
        assertTrue(credentials.getText().toString().contains(app.getString(R.string.wdw_fleet_id)));

        debug.findViewById(R.id.activity_debug_wdw_controlButton_startSdk).performClick();
        assertTrue(AppHost.runUntil(() -> shadowOf(service).getLastForegroundNotification() != null));
        debug.findViewById(R.id.activity_debug_wdw_controlButton_stopSdk).performClick();
        assertTrue(AppHost.runUntil(() -> shadowOf(service).isForegroundStopped()));

        assertEquals(app.getString(R.string.wdw_permissions_content_missing_geo),
                dialogAfterClicking(debug, R.id.activity_debug_wdw_dialogButton_noGeoPermission));
        assertEquals(app.getString(R.string.wdw_permissions_content_missing_notify),
                dialogAfterClicking(debug, R.id.activity_debug_wdw_dialogButton_noMessagePermission));
        assertEquals(app.getString(R.string.wdw_permissions_content_missing_both),
                dialogAfterClicking(debug, R.id.activity_debug_wdw_dialogButton_bothMissing));
        assertEquals(app.getString(R.string.wdw_permissions_content_geo_disabled),
                dialogAfterClicking(debug, R.id.activity_debug_wdw_dialogButton_geoDisabled));
    }
}
