/*
 * Carries a timer action and, for start actions, the duration to count down. The one-argument
 * constructor leaves the duration null, which suits cancel actions only.
 */
package de.dalvivan.android.player.sleeptimer;

import de.dalvivan.android.utils.EventBase;

public class SleeptimerCommandEvent extends EventBase {

    private SleeptimerAction action;
    private final Duration duration;

    public SleeptimerCommandEvent(SleeptimerAction action) {
        this(action, null);
    }

    public SleeptimerCommandEvent(SleeptimerAction action, Duration duration) {
        this.action = action;
        this.duration = duration;
    }

    public SleeptimerAction getAction() {
        return action;
    }

    public Duration getDuration() {
        return duration;
    }
}
