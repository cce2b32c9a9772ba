package de.dalvivan.android.wdw.events;

import de.dalvivan.android.utils.EventBase;

/** Event to inform, that WDW settings screen should be shown */
public class ShowWdwSettingsEvent extends EventBase {}
