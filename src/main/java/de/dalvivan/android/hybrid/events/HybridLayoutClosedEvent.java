/*
 * An event with no payload that signals the hybrid layout was closed.
 */
package de.dalvivan.android.hybrid.events;

import de.dalvivan.android.utils.EventBase;

public class HybridLayoutClosedEvent extends EventBase {
}
