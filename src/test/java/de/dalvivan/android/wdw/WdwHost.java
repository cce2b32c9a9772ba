package de.dalvivan.android.wdw;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.dalvivan.android.R;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.host.HostApplication;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.wdw.sdk.WdwAndroidService;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the WDW tests share: the system's part (permissions, location), time passing, texts. */
final class WdwHost {

    private WdwHost() {
    }

    /** The WDW settings screen (what the player's WDW strip opens) in an activity of the app's theme. */
    static ActivityController<AppCompatActivity> settingsScreen() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
        screen.get().setTheme(R.style.AppTheme);
        screen.setup();
        screen.get().setContentView(R.layout.layout_wdw_settings);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The settings screen as it opens when monitoring was on in an earlier session: monitoring comes back on. */
    static ActivityController<AppCompatActivity> monitoringScreen() throws InterruptedException {
        WdwAndroidService service = HostApplication.wdwService();
        Application app = RuntimeEnvironment.getApplication();
        allowStart(true, true);
        UserSettings.setWdwTermsAccepted(app, true);
        UserSettings.getInstance().isWdwActive(app, true);
        ActivityController<AppCompatActivity> screen = settingsScreen();
        if (!AppHost.runUntil(() -> shadowOf(service).getLastForegroundNotification() != null)) {
            throw new AssertionError("monitoring did not start");
        }
        return screen;
    }

    /** The user's consent to the WDW service, the location permission, and location turned on. */
    static void allowStart(boolean consent, boolean locationPermission) {
        Application app = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setUserCentricsRaBoschWDWEnabled(app, consent);
        if (locationPermission) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The shown text view under root with exactly this text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
