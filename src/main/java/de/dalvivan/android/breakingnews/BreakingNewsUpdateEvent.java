/*
 * Event type that adds no fields or behavior to its EventBase parent.
 */
package de.dalvivan.android.breakingnews;

import de.dalvivan.android.utils.EventBase;

public class BreakingNewsUpdateEvent extends EventBase {

    public BreakingNewsUpdateEvent() {

    }

}
