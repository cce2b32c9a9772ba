/*
 * Has no fields, so listeners can tell it apart only by its type.
 */
package de.dalvivan.android.shows.events;

import de.dalvivan.android.utils.EventBase;

public class ShowsMoreClickedEvent extends EventBase {
}
