/*
 * App-wide constants: notification ids, animation length, a flavor switch and a user agent
 * builder.
 */
package de.dalvivan.android.utils;

public class ConstantsApplication {
    public static final long ANIMATION_DURATION = 300;

    public static final int NOTIFICATION_ID_PLAYER = 1;
    public static final int NOTIFICATION_ID_WDW_SERVICE = 2;
    public static final int NOTIFICATION_ID_WDW_WARNING_SELF = 3;
    public static final int NOTIFICATION_ID_WDW_WARNING_OTHER = 4;


    /**
     * Identifier for the flavor of the app.
     * @return true for the Rock flavor, false otherwise
     */
    public static boolean isRock() {
        // With this returning true, getUserAgent always uses the "RA" prefix.
        return true;
    }

    /**
     * Makes getUserAgent log its result only on the first call in the process.
     */
    private static boolean didLogUserAgent;

    /**
     * Erzeugt einen UserAgent String.
     */
    public static String getUserAgent() {
        StringBuilder sb = new StringBuilder();

        if (isRock()) {
            sb.append("RA");
        } else {
            sb.append("AB");
        }

        sb.append("/Dalvik/");
        sb.append("4.15.0.969");

        sb.append(" (");

        sb.append("Linux; U; Android ");
        sb.append(android.os.Build.VERSION.RELEASE);
        sb.append("; ");
        sb.append(android.os.Build.DEVICE);
        sb.append("/");
        sb.append(android.os.Build.ID);

        sb.append(")");

        if (! didLogUserAgent) {
            Timber.i(ConstantsLog.UTILS, "getUserAgent() == %s", sb.toString());
            didLogUserAgent = true;
        }

        return sb.toString();
    }
}
