/*
 * Event carrying whether home is visible; the private constructor means only the package-private
 * raise creates and posts it.
 */
package de.dalvivan.android.content;

import de.dalvivan.android.utils.EventBase;
import de.dalvivan.android.utils.EventBusImpl;

public class HomeVisibilityChangedEvent extends EventBase {
    public final boolean isVisible;

    static void raise(boolean isVisible) {
        EventBusImpl.post(new HomeVisibilityChangedEvent(isVisible));
    }

    private HomeVisibilityChangedEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }

}
