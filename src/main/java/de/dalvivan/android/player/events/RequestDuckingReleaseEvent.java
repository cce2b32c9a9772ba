/*
 * Payload-free EventBase subclass; receiving one is the whole message.
 */
package de.dalvivan.android.player.events;

import de.dalvivan.android.utils.EventBase;

public class RequestDuckingReleaseEvent extends EventBase {
}
