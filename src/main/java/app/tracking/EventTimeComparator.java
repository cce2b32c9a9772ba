/*
 * Orders RadEvent elements by ascending getEventTime through Kotlin's compareValues. Any element
 * that is not a RadEvent makes compare throw ClassCastException.
 */
package app.tracking;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import obleno.podcast.rad.RadEvent;

public final class EventTimeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((RadEvent) a).getEventTime(), ((RadEvent) b).getEventTime());
    }
}
