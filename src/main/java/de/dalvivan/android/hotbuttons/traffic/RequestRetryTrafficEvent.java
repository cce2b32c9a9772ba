package de.dalvivan.android.hotbuttons.traffic;

import de.dalvivan.android.utils.EventBase;

/**
 * Asks listeners to retry traffic data calls.
 */
public class RequestRetryTrafficEvent extends EventBase {
}
