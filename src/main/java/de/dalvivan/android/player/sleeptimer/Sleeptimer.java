/*
 * Runs the sleep countdown, driven by command events on the bus and reporting back through sticky
 * events. A start command replaces any running countdown with a new one that posts the remaining
 * time every 250 ms. A cancel command stops it. A natural end posts a stopped tick and a finished
 * event. A cancel posts the finished event, plus a stopped tick when a timer exists. register must
 * be called before commands can arrive, and unregister stops handling them.
 */
package de.dalvivan.android.player.sleeptimer;

import android.content.Context;
import android.os.CountDownTimer;

import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Sleeptimer {

    private final Context context;

    private CountDownTimer countDownTimer;

    public Sleeptimer(final Context context) {
        this.context = context;
    }

    public void register() {
        Timber.v(false, "register()");
        EventBusImpl.register(this);
    }

    public void unregister() {
        Timber.v(false, "unregister()");
        EventBusImpl.unregister(this);
    }

    private void start(final SleeptimerAction action, final Duration duration) {
        Timber.v(false, "start() | action: %s, duration: %s", action, duration.convertDurationToMMSS());

        // Popup starts are tracked under the player category and other starts under sleeptimer.
        // The inner timer reuses the same category for its done event.
        final String category = action == SleeptimerAction.START_POPUP ? "player" : "sleeptimer";
        Tracking.getInstance().trackEvent(category,
                "sleeptimer_started",
                String.valueOf(duration.getSeconds()));

        // Cancelling the previous timer keeps a single countdown running, so a restart simply
        // replaces the remaining time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The timer ticks every 250 ms. For example, a 15-minute duration starts at 900,000 ms and
        // posts about four ticks per second until it reaches zero.
        countDownTimer = new CountDownTimer(duration.getMilliSeconds(), 250) {

            @Override
            public void onTick(long millisecondsUntilFinished) {
                final SleeptimerTickEvent event = new SleeptimerTickEvent(millisecondsUntilFinished, true);
                Timber.v(false, "onTick() | %s", event.getDuration().convertDurationToMMSS());

                // The event is sticky, so views that register later still get the latest remaining
                // time at once.
                EventBusImpl.postSticky(event);
            }

            @Override
            public void onFinish() {
                Timber.v(false, "onTimerFinish()");

                Tracking.getInstance().trackEvent(category, "sleeptimer_done");

                EventBusImpl.postSticky(new SleeptimerTickEvent(0, false));
                // false marks a countdown that ran out rather than one the user cancelled.
                raiseFinishedEvent(false, context);
            }
        };
        countDownTimer.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleeptimerCommand(final SleeptimerCommandEvent event) {
        switch (event.getAction()) {
            case START_SLEEPTIMER:
            case START_POPUP:
                // Start actions need a non-null duration, because start() reads it right away.
                start(event.getAction(), event.getDuration());
                break;

            case CANCEL_SLEEPTIMER:
            case CANCEL_POPUP:
                final String category = event.getAction() == SleeptimerAction.CANCEL_POPUP ? "player" : "sleeptimer";
                Tracking.getInstance().trackEvent(category, "sleeptimer_cancelled");

                // The field keeps the last timer after a cancel or finish, so it is null only if
                // no timer was ever started.
                if (countDownTimer != null) {
                    Timber.v(false, "countDownTimer.cancel()");
                    countDownTimer.cancel();
                    EventBusImpl.postSticky(new SleeptimerTickEvent(0, false));
                } else {
                    Timber.i(false, "countDownTimer == null, no need to cancel");
                }
                // Raised even when no timer existed, so listeners always see the cancel.
                raiseFinishedEvent(true, context);
                break;

            default:
                Timber.w(false, "missed state %d", event.getAction());
        }
    }

    private static void raiseFinishedEvent(final boolean wasUserCancel, final Context context) {
        EventBusImpl.postSticky(new SleeptimerFinishedEvent(wasUserCancel, context));
    }
}
