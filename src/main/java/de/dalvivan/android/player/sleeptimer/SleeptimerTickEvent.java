/*
 * Snapshot of the countdown: the remaining milliseconds wrapped in a Duration, plus a running
 * flag. Stopped and finished states are posted as 0 ms with the flag false.
 */
package de.dalvivan.android.player.sleeptimer;

import de.dalvivan.android.utils.EventBase;

public class SleeptimerTickEvent extends EventBase {

    private Duration duration;
    private boolean isRunning;

    SleeptimerTickEvent(long milliseconds, boolean isRunning) {
        this.duration = new Duration(milliseconds);
        this.isRunning = isRunning;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public Duration getDuration() {
        return duration;
    }
}
