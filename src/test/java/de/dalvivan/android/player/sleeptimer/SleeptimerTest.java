package de.dalvivan.android.player.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.LayoutChannels;
import de.dalvivan.android.channels.ScreenHost;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.player.PlayerHost;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.EventBusImpl;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SleeptimerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend();
    }

    private static View popupEntry(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void popupStartsTheTimerShowsTheTimeLeftCancelsAndStopsPlaybackWhenItRunsOut() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the shortest length that the timer screen offers, chosen there before
        UserSettings.getInstance().setSleeptimerIndex(activity, new SleeptimerTimeUnit(5 * 60_000, 1));
        PlaybackController.getInstance().playButtonPressed();
        assertTrue(PlayerHost.reaches(PlayerState.PLAYING));
        View timerButton = activity.findViewById(R.id.full_player_sleeptimer_button);
        TextView timeLeft = timerButton.findViewById(R.id.sleeptimer_button_duration);

        // the popup's start entry uses the stored duration
        timerButton.performClick();
        popupEntry(R.id.popup_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(View.VISIBLE, timeLeft.getVisibility());
        assertEquals("04:00", timeLeft.getText().toString());

        timerButton.performClick();
        popupEntry(R.id.popup_end).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(View.INVISIBLE, timeLeft.getVisibility());
        assertNotEquals(PlayerState.IDLE, PlaybackController.getInstance().getPlayerState());

        timerButton.performClick();
        popupEntry(R.id.popup_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(PlayerHost.reaches(PlayerState.IDLE));
    }

    @Test
    public void backFromTheScreenAfterTheSleepTimerReturnsToItThenToTheScreenBefore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the drawer's entries post these
        for (NavigationItemDescriptor entry : new NavigationItemDescriptor[]{NavigationItemDescriptor.CHANNELS,
                NavigationItemDescriptor.SLEEPTIMER, NavigationItemDescriptor.SETTINGS}) {
            EventBusImpl.post(new NavigationItemSelectedEvent(entry));
        }
        activity.onBackPressed();
        assertTrue(ScreenHost.screen(activity) instanceof LayoutSleeptimer);
        activity.onBackPressed();
        assertTrue(ScreenHost.screen(activity) instanceof LayoutChannels);
    }

    @Test
    public void theTimerScreenStaysWhenTheActivityIsRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.SLEEPTIMER));
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertTrue(ScreenHost.screen(recreated) instanceof LayoutSleeptimer);
    }
}
