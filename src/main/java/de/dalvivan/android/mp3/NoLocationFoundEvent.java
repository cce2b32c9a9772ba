/*
 * Event type with no data, signalling that no location was found.
 */
package de.dalvivan.android.mp3;

import de.dalvivan.android.utils.EventBase;

public class NoLocationFoundEvent extends EventBase {
    public NoLocationFoundEvent() {
    }
}
