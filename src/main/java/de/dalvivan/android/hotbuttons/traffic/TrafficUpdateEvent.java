/*
 * Marker event with no data that makes subscribers re-render from the controller's current state.
 */
package de.dalvivan.android.hotbuttons.traffic;

import de.dalvivan.android.utils.EventBase;

public class TrafficUpdateEvent extends EventBase {
}
