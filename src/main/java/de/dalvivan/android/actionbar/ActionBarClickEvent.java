/*
 * Event carrying which action bar control was tapped; ActionBarView posts it on the event bus, and
 * subscribers read the kind back through getActionBarClickType.
 */
package de.dalvivan.android.actionbar;

import de.dalvivan.android.utils.EventBase;

public class ActionBarClickEvent extends EventBase {

    private final ActionBarClickType actionBarClickType;

    public ActionBarClickEvent(ActionBarClickType actionBarClickType) {
        this.actionBarClickType = actionBarClickType;
    }

    public ActionBarClickType getActionBarClickType() {
        return actionBarClickType;
    }
}
