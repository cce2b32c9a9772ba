package app.util;

/**
 * Converts between milliseconds and whole seconds.
 */
public final class TimeUnitsKt {

    public static final long millisToSeconds(long millis) {
        // Integer division truncates toward zero: 1999 gives 1 and -1500 gives -1.
        return millis / 1000L;
    }


    public static final long secondsToMillis(long seconds) {
        return seconds * 1000L;
    }

}
