package de.dalvivan.android.player.sleeptimer;

import android.content.Context;

import de.dalvivan.android.utils.EventBase;

/**
 * Posted when the countdown ends or is cancelled.
 */
public class SleeptimerFinishedEvent extends EventBase {

    /**
     * True, if the user cancelled the sleeptimer manually.<br />
     * False, if sleeptimer was counted down to zero.
     */
    private boolean wasUserCancel = false;
    /**
     * The Context given to Sleeptimer, passed on to subscribers.
     */
    public final Context context;

    SleeptimerFinishedEvent(final boolean wasUserCancel, final Context context) {
        this.wasUserCancel = wasUserCancel;
        this.context = context;
    }

    public boolean wasUserCancel() {
        return wasUserCancel;
    }
}
