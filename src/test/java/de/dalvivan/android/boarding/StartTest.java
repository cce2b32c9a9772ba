package de.dalvivan.android.boarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.urbanairship.UAirship;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.home.LayoutHome;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.host.HostApplication;
import de.dalvivan.android.splash.SplashScreenActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: Application, splash routing and app links, on-boarding, the main shell and home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    private static void markBoardingSeen() {
        BoardingSettings settings = new BoardingSettings(RuntimeEnvironment.getApplication());
        for (BoardingSlide slide : BoardingSlide.values()) {
            settings.markSeen(slide);
        }
    }

    @Test
    public void applicationStartTakesOffPushLoadsTheServersChannelsAndBindsTheMusicService() {
        AppHost.settle(1500);
        assertNotNull(UAirship.shared());
        assertTrue(HostApplication.musicService() != null);
        boolean classicsFromServer = false;
        for (Channel channel : ChannelController.getInstance().getChannels()) {
            classicsFromServer |= "Classics".equals(channel.getName());
        }
        assertTrue(classicsFromServer);
    }

    @Test
    public void firstStartGoesToBoardingAndLaterStartsToTheMainScreen() {
        assertEquals(BoardingActivity.class, AppHost.launchFromLauncher().getClass());
        markBoardingSeen();
        assertEquals(MainActivity.class, AppHost.launchFromLauncher().getClass());
    }

    @Test
    public void appLinkBeforeBoardingOpensTheWebsiteForm() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" +
                RuntimeEnvironment.getApplication().getString(R.string.deeplink_host) + "/?stream_deeplink=classics&deeplink_fallback=app"));
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, link).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.CATEGORY_APP_BROWSER, next.getSelector().getCategories().iterator().next());
        assertEquals("website", next.getData().getQueryParameter("deeplink_fallback"));
    }

    @Test
    public void appLinkAfterBoardingStartsItsChannel() {
        markBoardingSeen();
        AppHost.settle(1500);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" +
                RuntimeEnvironment.getApplication().getString(R.string.deeplink_host) + "/?stream_deeplink=classics&streamserver_query=aw_0_1st.playerid%3Dapp"));
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, link).setup().get();
        AppHost.follow(splash);
        assertEquals("classics", ChannelController.getInstance().getCurrentChannel().getSlug());

        // a link without a server query
        Intent bare = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" +
                RuntimeEnvironment.getApplication().getString(R.string.deeplink_host) + "/?stream_deeplink=alternative"));
        AppHost.follow(Robolectric.buildActivity(SplashScreenActivity.class, bare).setup().get());
        assertEquals("alternative", ChannelController.getInstance().getCurrentChannel().getSlug());
    }

    @Test
    public void continuingThroughBoardingMarksItSeenAndOpensTheMainScreen() {
        ActivityController<BoardingActivity> controller = Robolectric.buildActivity(BoardingActivity.class).setup();
        Activity boarding = controller.get();
        View continueButton = boarding.findViewById(R.id.layout_boarding_continueButton);
        for (int i = 0; i < 20 && !boarding.isFinishing(); i++) {
            if (continueButton.isShown()) {
                continueButton.performClick();
            } else {
                boarding.findViewById(R.id.layout_boarding_negative_button).performClick();
            }
            AppHost.settle(50);
        }
        assertTrue(new BoardingSettings(boarding).hasSeenAll());
        assertEquals(MainActivity.class.getName(), shadowOf(boarding).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void boardingLeftWithTheSignInSlideOnlyOffersLaterAndSignIn() {
        BoardingSettings settings = new BoardingSettings(RuntimeEnvironment.getApplication());
        for (BoardingSlide slide : BoardingSlide.values()) {
            if (slide != BoardingSlide.Like) settings.markSeen(slide);
        }
        Activity boarding = Robolectric.buildActivity(BoardingActivity.class).setup().get();
        assertFalse(boarding.findViewById(R.id.layout_boarding_continueButton).isShown());
        assertEquals(boarding.getString(R.string.boarding_general_button_signIn),
                ((TextView) boarding.findViewById(R.id.layout_boarding_positive_button)).getText().toString());
    }

    @Test
    public void drawerOpensAScreenAndBackReturnsHomeThenASecondBackExits() {
        markBoardingSeen();
        Activity main = AppHost.launchFromLauncher();
        ViewGroup content = main.findViewById(R.id.content_root);
        assertTrue(content.getChildAt(0) instanceof LayoutHome);

        main.findViewById(R.id.action_bar_menu_icon).performClick();
        AppHost.settle(1000);
        AppHost.clickText(main.findViewById(R.id.navigation_items_list), main.getString(R.string.navigation_channels));
        AppHost.settle(1000);
        assertEquals("LayoutChannels", content.getChildAt(0).getClass().getSimpleName());

        main.onBackPressed();
        assertTrue(content.getChildAt(0) instanceof LayoutHome);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheLiveShortcutAndTheHotButtons() {
        markBoardingSeen();
        Activity main = AppHost.launchFromLauncher();
        java.util.List<String> texts = AppHost.visibleTexts(main.findViewById(R.id.content_root));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.home_simulcast_off)));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(main.getString(R.string.navigation_weather),
                main.getString(R.string.navigation_news), main.getString(R.string.navigation_traffic))));
    }
}
