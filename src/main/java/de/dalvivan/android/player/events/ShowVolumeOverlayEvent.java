/*
 * Event that carries one boolean, set at construction and read through shouldRaiseVolumne(), for
 * the volume overlay.
 */
package de.dalvivan.android.player.events;

import de.dalvivan.android.utils.EventBase;

public class ShowVolumeOverlayEvent extends EventBase {
    private boolean shouldRaise;

    public ShowVolumeOverlayEvent(boolean shouldRaiseVolumne) {
        shouldRaise = shouldRaiseVolumne;
    }

    public boolean shouldRaiseVolumne() {
        return shouldRaise;
    }
}
