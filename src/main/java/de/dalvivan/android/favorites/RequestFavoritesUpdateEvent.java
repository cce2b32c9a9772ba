package de.dalvivan.android.favorites;

import de.dalvivan.android.utils.EventBase;

/**
 * Empty event, which will be posted, when the user clicks on the 'reload-button' in the favorites-view.
 */
public class RequestFavoritesUpdateEvent extends EventBase {
}
