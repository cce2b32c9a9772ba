/*
 * Carries whether the player is open or opening; because the constructor is private, raise is the
 * only way to create one, and it posts the event straight onto the bus.
 */
package de.dalvivan.android.content;

import de.dalvivan.android.utils.EventBase;
import de.dalvivan.android.utils.EventBusImpl;

public class PlayerVisibilityChangedEvent extends EventBase {
    public final boolean isOpenOrOpening;

    static void raise(final boolean isOpenOrOpening) {
        EventBusImpl.post(new PlayerVisibilityChangedEvent(isOpenOrOpening));
    }

    private PlayerVisibilityChangedEvent(final boolean isOpenOrOpening) {
        this.isOpenOrOpening = isOpenOrOpening;
    }

}
