/*
 * Wraps a millisecond span and gives it back as raw milliseconds, as whole seconds, or as a
 * zero-padded minutes:seconds string. Minutes are not wrapped at 60, so 90 minutes prints as
 * 90:00.
 */
package de.dalvivan.android.player.sleeptimer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Duration {

    private long duration;

    Duration(final long duration) {
        this.duration = duration;
    }

    public String convertDurationToMMSS() {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);

        // Keeps only the seconds left over within the current minute: 75,500 ms gives 1 minute and
        // 75 % 60 = 15 seconds, shown as 01:15.
        long seconds =
                TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1);

        return String.format(Locale.GERMAN, "%02d:%02d", minutes, seconds);
    }

    long getMilliSeconds() {
        return duration;
    }

    long getSeconds() {
        return duration / 1000;
    }
}
