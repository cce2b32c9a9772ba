package de.dalvivan.android.wdw.settings;

import de.dalvivan.android.utils.EventBase;

/**
 * Event, forwarded when some settings (remote settings) changed that are used internally
 */
public class WdwSettingsChangedEvent extends EventBase {
}
