package de.dalvivan.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class TimeValueUtils {

    /**
     * All durations here are in milliseconds; the ones built from ints without an L suffix stay
     * far below the int range, so no overflow occurs before widening.
     */
    public static final long QUARTER_SECOND = 250;
    public static final long HALF_SECOND = 500;
    public static final long TWO_SECONDS = 2*1000;
    public static final long ONE_SECOND = 1*1000;
    public static final long THREE_SECONDS = 3*1000;
    public static final long FIVE_SECONDS = 5*1000;
    public static final long TEN_SECONDS = 10*1000;
    public static final long TWENTY_SECONDS = 20*1000L;
    public static final long TWENTY_FIVE_SECONDS = 25*1000L;
    public static final long THIRTY_SECONDS = 30*1000L;
    public static final long HALF_MINUTE = 30*1000L;
    public static final long ONE_MINUTE = 60*1000L;
    public static final long FIVE_MINUTES = 5*60*1000L;
    public static final long TEN_MINUTES = 10*60*1000L;
    public static final long TWENTY_MINUTES = 20*60*1000L;
    public static final long FIFTEEN_MINUTES = 15*60*1000L;
    public static final long ONE_HOUR = 60*60*1000L;
    public static final long THREE_HOURS = 3*ONE_HOUR;
    public static final long TWELVE_HOURS = 12*ONE_HOUR;
    public static final long ONE_DAY = 24*ONE_HOUR;
    public static final long ZERO = 0L;

    /**
     * When calculating dates from seconds it can easily happen, that the timestamp gets wrong if some value gets mixed
     * up with milliseconds then the result would be something like 48968-08-06 17:23:45 (which is wrong)
     * <br /><br />
     * With this max date we can verify that values are within reasonable borders.
     */
    static final long REASONABLE_MAX_DATE = 4102441200000L;

    /**
     * It is very unlikely that we will get something between 1970 and 2000, so lets assume that we won't get
     * times below 2000
     */
    public static final long REASONABLE_MIN_DATE = 946681200000L;
    public static final long MILLISECONDS_PER_SECOND = 1000L;

    /**
     * SimpleDateFormat is not thread-safe, so calls to nowAsString synchronize on this one
     * instance; Locale.US keeps month names fixed regardless of device language.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("d.MMM.yyyy HH:mm:ss", Locale.US);

    public static final Random RANDOM = new Random();

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String nowAsString() {
        synchronized (SIMPLE_DATE_FORMAT) {
            return SIMPLE_DATE_FORMAT.format(new Date());
        }
    }

    public static long tomorrow() {
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
    }

    public static long randomTime() {
        // Seconds since the epoch still fit in an int, which keeps the sum in the return below the
        // int limit.
        int nowInSeconds = (int) (now() / MILLISECONDS_PER_SECOND);
        // now() is read twice, so this is one day in seconds, 86400, give or take a second of
        // clock movement; nextInt requires it to be positive.
        int max = (int) ((tomorrow() - now()) / MILLISECONDS_PER_SECOND);

        // Yields a random whole-second timestamp between now and roughly one day ahead; the 1000L
        // widens the sum to long before multiplying.
        return 1000L * (nowInSeconds + RANDOM.nextInt(max));
    }

    /**
     * Returns a string that is equal for timestamps in intervals of slot
     */
    public static String msToSlottedString(long ms, long slot) {
        // Rounds down to the slot start, e.g. ms 12345 with slot 1000 gives "12000"; slot must not
        // be zero or the modulo throws.
        long milliseconds = ms - ms % slot;

        return "" + milliseconds;
    }

    public static String forLogFromStartedTimestamp(long timestamp) {
        // Values below the year-2000 bound, including 0, are treated as never set instead of
        // printing a huge duration.
        if (timestamp < REASONABLE_MIN_DATE) {
            return "STARTED_NOT_SET";
        } else {
            return forLogFromDuration(System.currentTimeMillis() - timestamp);
        }
    }

    /**
     * @param time in milliseconds
     * @return time in throttled format.
     * For example 1h 4m / 1h / 1m 18s / 42ms / 1m
     */
    public static String forLogFromDuration(long time) {
        long milliseconds = time % MILLISECONDS_PER_SECOND;
        long seconds = time / MILLISECONDS_PER_SECOND;
        // Each unit is taken from the full duration and then reduced by the larger unit, e.g.
        // 3723000 ms gives hours 1, minutes 62 then 2, seconds 3723 then 3.
        long minutes = time / ONE_MINUTE;
        long hours = time / ONE_HOUR;

        seconds = seconds - minutes * 60;
        minutes = minutes - 60 * hours;

        // Only the two largest non-zero units are shown, so 3723000 ms prints "1h 2m" and drops
        // the seconds; negative durations fall through to the ms branch.
        if (hours > 0) {
            if (minutes > 0) {
                return "" + hours + "h " + minutes + "m";
            } else {
                // The trailing space here and after seconds is part of the returned text.
                return "" + hours + "h ";
            }
        } else if (minutes > 0) {
            if (seconds > 0) {
                return "" + minutes + "m " + seconds + "s";
            } else {
                return "" + minutes + "m";
            }
        } else if (seconds > 0) {
            if (milliseconds > 0) {
                return "" + seconds + "s " + milliseconds + "ms";
            } else {
                return "" + seconds + "s ";
            }
        } else {
            return "" + milliseconds + "ms";
        }
    }

    static int secondsFromCurrentSystemTime() {
        // The int cast happens before % 60, so the result is the second within the current minute,
        // 0 to 59.
        return (int) (System.currentTimeMillis() / 1000) % 60;
    }

    /**
     * This method returns a value with a spread over time
     *
     * @param list (should have more then one entry, but below 60 entries...)
     * @param <T>       enum type
     * @return one of the entries of Type T
     */
    public static <T> T iterateByCurrentMinuteValue(T[] list) {
        if (list.length > 60) {
            Timber.e("The enum will not iterate over all values, there are only 60 minutes per hour");
        }

        // Advances one entry per wall-clock minute and wraps, e.g. with 3 entries minute counts
        // 10, 11, 12 pick indices 1, 2, 0; an empty array makes the modulo throw.
        long index = (System.currentTimeMillis() / ONE_MINUTE) % list.length;

        // After the modulo the index is already in range, so the branches below leave it
        // unchanged.
        if (index > 0) {
            if (index >= list.length) {
                index = list.length % index;
            }
        } else {
            index = 0;
        }

        return list[(int) index];
    }
}
