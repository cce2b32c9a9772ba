package de.dalvivan.android.utils.log;

import java.util.Locale;

public class LogUtils {

    private static final String[] UNITS = {"B", "kB", "MB", "GB", "TB"};

    /** A byte count for people: 1536 becomes "1.5 kB". */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        int unit = Math.min(UNITS.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return String.format(Locale.US, "%.1f %s", size / Math.pow(1024, unit), UNITS[unit]);
    }
}
