/*
 * WdwDebugHelper.setMode posts this event, and WdwDebugMacrosView rebuilds its rows when it
 * arrives.
 */
package de.dalvivan.android.wdw.debug;

import de.dalvivan.android.utils.EventBase;

public class WdwDebugStateChangedEvent  extends EventBase {
}
