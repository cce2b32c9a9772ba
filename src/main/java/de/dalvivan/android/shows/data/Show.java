/*
 * Holds the display data for one show: a formatted start time, title, subtitle and liked flag,
 * plus a factory for random debug shows. The time is kept only as an "HH:mm" string, so the
 * original timestamp cannot be read back.
 */
package de.dalvivan.android.shows.data;

import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.TimestampInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Show {
    private static final Random RANDOM = new Random();
    /**
     * 24-hour hours and minutes in the default time zone; a timestamp at 14:05 local time gives
     * "14:05".
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.GERMAN);

    private String time;
    private String title;
    private String subtitle;
    private String description;
    private boolean isLiked;

    public String getTime() {
        return time;
    }

    public void setTime(final long time) {
        final TimestampInfo timestampInfo = TimestampInfo.forTimestamp(time);
        // An invalid timestamp leaves the previously stored time unchanged, or null if none was
        // set.
        if (timestampInfo != TimestampInfo.VALID) {
            Timber.e("Not a valid timestamp");
            return;
        }
        this.time = TIME_FORMAT.format(new Date(time));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(final boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void toggleLike() {
        isLiked = !isLiked;
    }

    /**
     * Chooses the short or long title and subtitle independently at random, which gives four
     * layouts for testing, and uses the current time.
     */
    public static Show createDebugShow() {
        final Show show = new Show();
        if (RANDOM.nextBoolean()) {
            show.setTitle("Debug Show");
        } else {
            show.setTitle("Debug Show with very long title to test UI behavior");
        }
        if (RANDOM.nextBoolean()) {
            show.setSubtitle("Debug Moderator");
        } else {
            show.setSubtitle("Debug Moderator and another and one more to test UI");
        }
        show.setTime(System.currentTimeMillis());
        return show;
    }
}
