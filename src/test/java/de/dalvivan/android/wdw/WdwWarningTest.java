package de.dalvivan.android.wdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.RemoteMessage;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.R;
import de.dalvivan.android.push.AbyFirebaseMessagingService;
import de.dalvivan.android.wdw.warnings.WdwWarningActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A WDW push while monitoring: the warning screen in the foreground, the warning notification in the background. */
@RunWith(RobolectricTestRunner.class)
public class WdwWarningTest {

    private ActivityController<AppCompatActivity> screen;

    @BeforeClass
    public static void startBackend() {
        AppHost.startBackend();
    }

    @After
    public void closeScreen() {
        screen.close();
    }

    /** A WDW push message as Firebase hands it to the app. */
    private static void push(String warningType) {
        Robolectric.buildService(AbyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("wdw@fcm.googleapis.com").addData("wdw_warning", warningType).build());
    }

    private static Activity startNextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WdwWarningActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WdwWarningActivity.class, next).setup().get();
    }

    @Test
    public void inTheForegroundAWarningShowsTheWarningScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screen = WdwHost.monitoringScreen();

        push("IAmWWD");
        Activity warning = startNextActivity();
        assertNotNull(WdwHost.text(warning.getWindow().getDecorView(), app.getString(R.string.wdw_warning_self_item_direction)));
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3));
    }

    @Test
    public void inTheBackgroundAWarningIsANotificationWhoseTapShowsTheWarningScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screen = WdwHost.monitoringScreen();
        screen.pause().stop();

        push("WWDInFront");
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4);
        TextView subtitle = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.layout_wdw_notification_warning_subtitle);
        assertEquals(app.getString(R.string.wdw_warning_notification_message_other), subtitle.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        notification.contentIntent.send();
        assertTrue(AppHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity warning = startNextActivity();
        assertNotNull(WdwHost.text(warning.getWindow().getDecorView(), app.getString(R.string.wdw_warning_button_what_now)));
    }
}
