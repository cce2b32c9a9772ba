package app.tracking;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import obleno.podcast.rad.RadEvent;

import org.junit.Test;

public class EventTimeComparatorTest {

    private static RadEvent at(double time) {
        return new RadEvent(time, "", null, null, null, null, "", "");
    }

    @Test
    public void sortsEventsByEventTime() {
        List<RadEvent> events = new ArrayList<>(List.of(at(30.5), at(2.0), at(15.0)));

        events.sort(new EventTimeComparator<>());

        assertEquals(2.0, events.get(0).getEventTime(), 0);
        assertEquals(15.0, events.get(1).getEventTime(), 0);
        assertEquals(30.5, events.get(2).getEventTime(), 0);
    }
}
