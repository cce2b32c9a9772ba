/*
 * Fixed values for the player core: buffer marks, timeouts, a retry count of zero and the charset
 * name used for metadata. The timed values are written as a count times 1000, for example 25 *
 * 1000 = 25000.
 */
package de.dalvivan.android.player.core;

public class ConstantsPlayer {

    public static final long EXO_BUFFER_TIME_FOR_PLAYBACK = 1000;
    public static final long EXO_LOWER_WATERMARK = 25 * 1000;
    public static final long EXO_UPPER_WATERMARK = 30 * 1000;
    public static final String ENCODING_METADATA = "ISO_8859_1";
    public static final int CONNECTION_TIMEOUT = 5 * 1000;
    public static final int EXO_INTERNAL_RETRY_COUNT = 0;
    public static final int READ_TIMEOUT = 25 * 1000;
}
