/*
 * Carries a list of upcoming shows for posting on the event bus, and offers static entry points
 * that forward update and cancel requests to the ShowProvider singleton. Because the constructor
 * is private, onResponse is the only way to create and post an instance.
 */
package de.dalvivan.android.shows.events;

import de.dalvivan.android.shows.ShowProvider;
import de.dalvivan.android.shows.data.Show;
import de.dalvivan.android.utils.EventBase;
import de.dalvivan.android.utils.EventBusImpl;

import java.util.List;

public class ShowListEvent extends EventBase {

    /**
     * Empty when the request failed or returned a non-success status.
     */
    public final List<Show> upcomingShows;

    public static void requestUpdate() {
        ShowProvider.getInstance().requestShowListUpdate();
    }

    public static void onResponse(final List<Show> shows) {
        EventBusImpl.post(new ShowListEvent(shows));
    }

    private ShowListEvent(final List<Show> upcomingShows) {
        this.upcomingShows = upcomingShows;
    }

    public static void cancelDataUpdate() {
        ShowProvider.getInstance().cancelDataUpdate();
    }

}
