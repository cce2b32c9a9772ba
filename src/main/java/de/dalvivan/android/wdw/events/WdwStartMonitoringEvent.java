package de.dalvivan.android.wdw.events;

import de.dalvivan.android.utils.EventBase;

/** Event to inform, that monitoring has been started */
public class WdwStartMonitoringEvent extends EventBase {}
