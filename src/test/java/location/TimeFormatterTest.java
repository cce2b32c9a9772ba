package location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void formatsDurationsFromDaysDownToMilliseconds() {
        assertEquals("1d1h1m1s1ms", TimeFormatter.formatDuration(90061001L));
        assertEquals("1h", TimeFormatter.formatDuration(3600000L));
        assertEquals("0s", TimeFormatter.formatDuration(0L));
        assertEquals("-1m30s", TimeFormatter.formatDuration(-90000L));
        assertEquals("-106751991167d7h12m55s808ms", TimeFormatter.formatDuration(Long.MIN_VALUE));
    }
}
