/*
 * Timer commands. The POPUP variants differ only in tracking category.
 */
package de.dalvivan.android.player.sleeptimer;

public enum SleeptimerAction {
    START_SLEEPTIMER, START_POPUP, CANCEL_SLEEPTIMER, CANCEL_POPUP
}
