package de.dalvivan.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.player.PlayerHost;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.service.PlaybackController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void whilePlayingTheNotificationShowsTheChannelItsButtonStopsAndATapOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        PlaybackController.getInstance().playButtonPressed();
        assertTrue(PlayerHost.reaches(PlayerState.PLAYING));

        Notification notification = notifications.getNotification(1);
        assertNotNull(notification);
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(ChannelController.getInstance().getCurrentChannel().getName(),
                ((TextView) shown.findViewById(R.id.player_notification_topTextView)).getText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        shown.findViewById(R.id.player_notification_button).performClick();
        assertTrue(PlayerHost.reaches(PlayerState.IDLE));

        notification.deleteIntent.send();
        assertTrue(AppHost.runUntil(() -> notifications.getNotification(1) == null));
    }
}
