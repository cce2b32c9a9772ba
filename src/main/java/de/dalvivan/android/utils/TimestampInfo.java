package de.dalvivan.android.utils;

/**
 * Catches an abnormal timestamp during {@link #forTimestamp(long)} and makes it available with an enum
 *
 */
public enum TimestampInfo {

    VALID, // everything is well
    NOT_SET, // 0
    TOO_LOW, // below 2000
    TOO_HIGH; // above 2100

    /**
     * Zero is checked first so it reports NOT_SET rather than TOO_LOW.
     */
    public static TimestampInfo forTimestamp(long timestamp){
        if (timestamp == 0L){
            return NOT_SET;
        } else if (timestamp < TimeValueUtils.REASONABLE_MIN_DATE){
            return TOO_LOW;
        } else if (timestamp > TimeValueUtils.REASONABLE_MAX_DATE){
            return TOO_HIGH;
        } else {
            return VALID;
        }
    }

    /**
     * Converts seconds to milliseconds so second-based values meet the same bounds, e.g.
     * 1600000000 seconds is VALID.
     */
    public static TimestampInfo forSeconds(long seconds){
        return forTimestamp(seconds * TimeValueUtils.MILLISECONDS_PER_SECOND);
    }
}
