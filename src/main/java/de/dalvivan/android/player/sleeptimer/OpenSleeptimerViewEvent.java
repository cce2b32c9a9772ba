package de.dalvivan.android.player.sleeptimer;

import de.dalvivan.android.utils.EventBase;

/**
 * This event is posted when the user wants to open up the sleeptimer-view.
 */
public class OpenSleeptimerViewEvent extends EventBase {
}
