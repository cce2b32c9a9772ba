/*
 * Marker event with no data; subscribers react to its type alone.
 */
package de.dalvivan.android.player.service.events;

import de.dalvivan.android.utils.EventBase;

public class BecomeNoisyEvent extends EventBase {
}
