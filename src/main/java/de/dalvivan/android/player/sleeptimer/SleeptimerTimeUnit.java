/*
 * One selectable sleep duration with its picker index and a minute label, stored in user settings
 * as JSON through Gson. fromJson falls back to a 15-minute entry at the default picker position
 * when nothing is stored. toJson writes every field, including the nested Duration.
 */
package de.dalvivan.android.player.sleeptimer;

import android.text.TextUtils;

import com.google.gson.Gson;

public class SleeptimerTimeUnit {
    private static final long UNIT = 1000 * 60;

    private Duration duration;
    private int index;
    private String displayTime;

    private static SleeptimerTimeUnit createDefaultTimeUnit() {
        final long markedMinutes = 15;
        return new SleeptimerTimeUnit(markedMinutes * UNIT, SleeptimerNumberPicker.DEFAULT_POSITION);
    }

    public static SleeptimerTimeUnit fromJson(final String json) {

        // Nothing stored yet, fall back to the default.
        if (TextUtils.isEmpty(json)) {
            return SleeptimerTimeUnit.createDefaultTimeUnit();
        }

        final Gson gson = new Gson();
        // Gson sets the fields from the stored JSON, so the saved label and index come back as
        // they were written.
        return gson.fromJson(json, SleeptimerTimeUnit.class);
    }

    SleeptimerTimeUnit(long time, int index) {
        this.duration = new Duration(time);
        this.index = index;
        // The label is whole minutes as text: 900,000 ms / 60,000 = 15 gives "15", and any
        // leftover seconds are dropped.
        this.displayTime = String.valueOf(duration.getMilliSeconds() / UNIT);
    }

    public Duration getDuration() {
        return duration;
    }

    String getDisplayTime() {
        return displayTime;
    }

    public String toJson() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    int getIndex() {
        return index;
    }
}
