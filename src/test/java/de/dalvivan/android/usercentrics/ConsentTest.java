package de.dalvivan.android.usercentrics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.urbanairship.UAirship;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.boarding.BoardingActivity;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.AppScreen;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    @Test
    public void firstStartShowsTheBannerTheNextAppliesTheStoredDecisions() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserSettings settings = UserSettings.getInstance();
        Robolectric.buildActivity(BoardingActivity.class).setup();
        AppScreen.idle();
        banner().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppScreen.idle();
        assertTrue(settings.isUserCentricsFirebaseEnabled(app));
        assertTrue(settings.isUserCentricsAccengageEnabled(app));
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());

        // the next start: a new process, whose push SDK starts opted out
        ShadowDialog.reset();
        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
        newProcess();
        UserCentricsHelper.get().initUserCentrics();
        Robolectric.buildActivity(BoardingActivity.class).setup();
        AppScreen.idle();
        assertNull(banner());
        assertTrue(settings.isUserCentricsFirebaseEnabled(app));
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());
    }

    @Test
    public void theMainScreenShowsTheBannerWhileConsentIsToBeCollected() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppScreen.idle();
        assertNotNull(banner());
    }

    @Test
    public void eachDecisionFlipsItsSettingsAndPushNeedsTheTrackingConsentToo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // decisions stored by the consent SDK: analytics and push accepted, crash reports, tracking and ads refused
        app.getSharedPreferences("usercentrics_consents", Context.MODE_PRIVATE).edit()
                .putBoolean(UsercentricResult.FIREBASE.getTemplateId(), true)
                .putBoolean(UsercentricResult.ACCENGAGE.getTemplateId(), true)
                .putBoolean(UsercentricResult.CRASHLYTICS.getTemplateId(), false)
                .putBoolean(UsercentricResult.ABY_TRACKING.getTemplateId(), false)
                .putBoolean(UsercentricResult.RA_TRACKING.getTemplateId(), false)
                .putBoolean("vendor_507", false).putBoolean("vendor_44", false).commit();
        newProcess();
        UserCentricsHelper.get().initUserCentrics();

        UserSettings settings = UserSettings.getInstance();
        assertTrue(settings.isUserCentricsFirebaseEnabled(app));
        assertFalse(settings.isUserCentricsCrashlyticsEnabled(app));
        assertFalse(settings.isUserCentricsBoschWDWEnabled(app));
        assertFalse(settings.isUserCentricsQuantyooEnabled(app));
        assertFalse(settings.isUserCentricsAccengageEnabled(app));
        assertFalse(settings.isUserCentricsOblenoEnabled(app));
        assertFalse(settings.hasAcceptedAllUSercentricVendors(app));
    }

    /** The consent banner, if one is showing. */
    public static AlertDialog banner() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) return (AlertDialog) dialog;
        }
        return null;
    }

    /** Forgets the helper a process holds once (the next get() makes it anew), as a new start does. */
    public static void newProcess() throws Exception {
        Field instance = UserCentricsHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
