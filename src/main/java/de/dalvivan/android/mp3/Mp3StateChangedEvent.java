/*
 * Event that carries the Mp3 whose state has changed.
 */
package de.dalvivan.android.mp3;

import de.dalvivan.android.utils.EventBase;

public class Mp3StateChangedEvent extends EventBase {
    public final Mp3 mp3;
    public Mp3StateChangedEvent(Mp3 mp3) {
        this.mp3 = mp3;
    }
}
