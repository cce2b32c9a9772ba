package de.dalvivan.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.UAirship;
import de.dalvivan.android.R;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.hybrid.LayoutHybrid;
import de.dalvivan.android.settings.push.LayoutPushSettings;
import de.dalvivan.android.settings.push.ShowPushSettingsEvent;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.usercentrics.ConsentTest;
import de.dalvivan.android.utils.AppScreen;
import de.dalvivan.android.utils.EventBusImpl;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    @Test
    public void consentEnablesTheSwitchesTheySetTheTagsAndAPushLinkOpensItsPage() {
        AppScreen screen = AppScreen.start();
        EventBusImpl.post(new ShowPushSettingsEvent());
        AppScreen.idle();
        LayoutPushSettings page = screen.find(LayoutPushSettings.class);
        SwitchCompat news = page.findViewById(R.id.push_settings_news_toggleSwitch);
        assertFalse(news.isEnabled());

        page.findViewById(R.id.push_settings_info_usercentrics_link).performClick();
        AppScreen.idle();
        ConsentTest.banner().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppScreen.idle();
        assertTrue(news.isEnabled());
        news.performClick();
        assertEquals(new HashSet<>(Arrays.asList("brk_news")), UAirship.shared().getChannel().getTags());

        String link = "https://radio.example/app/campaign/7";
        RemoteMessage push = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("com.urbanairship.actions", "{\"^d\":\"" + link + "\"}").build();
        Robolectric.buildService(AbyFirebaseMessagingService.class).create().get().onMessageReceived(push);
        AppScreen.idle();
        LayoutHybrid hybrid = screen.find(LayoutHybrid.class);
        assertEquals(link, shadowOf(AppScreen.find(hybrid, WebView.class)).getLastLoadedUrl());
        screen.close();
    }

    @Test
    public void theCategoryTagsNeedThePushConsent() {
        Context app = RuntimeEnvironment.getApplication();
        UserSettings settings = UserSettings.getInstance();
        // the push consent of the flavour built here (rock)
        settings.setUserCentricsRaAccengageEnabled(app, true);
        settings.setPushEnabledEditorial(app, true);
        settings.setPushEnabledCampaign(app, true);
        assertEquals(new HashSet<>(Arrays.asList("editor", "camp")), UAirship.shared().getChannel().getTags());
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());

        settings.setUserCentricsRaAccengageEnabled(app, false);
        assertTrue(UAirship.shared().getChannel().getTags().isEmpty());
        assertFalse(UAirship.shared().getPushManager().getUserNotificationsEnabled());
    }
}
