/*
 * Lists the hotbutton kinds and maps each one to its Mp3 file class and its tracking label. NONE
 * stands for no content and is reported when it reaches either mapping.
 */
package de.dalvivan.android.hotbuttons;

import de.dalvivan.android.mp3.ComedyMp3File;
import de.dalvivan.android.mp3.GeoMp3File;
import de.dalvivan.android.mp3.Mp3File;
import de.dalvivan.android.mp3.Mp3FileBase;
import de.dalvivan.android.mp3.Mp3Settings;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public enum HotButtonType {

    NONE, COMEDY, NEWS, TRAFFIC, WEATHER;

    public boolean hasSettingsIcon() {
        return false;
    }

    /**
     * NEWS and WEATHER share Mp3File, TRAFFIC gets a GeoMp3File and COMEDY a ComedyMp3File built
     * without settings. NONE falls to the default branch, is reported and still gets an Mp3File.
     */
    public static Mp3FileBase getMp3File(HotButtonType type, Mp3Settings mp3Settings) {
        switch (type) {
            case NEWS:
            case WEATHER:
                return new Mp3File(type, mp3Settings);
            case TRAFFIC:
                return new GeoMp3File(type, mp3Settings);
            case COMEDY:
                return new ComedyMp3File(type);
            default:
                ExceptionUtils.logAndSend("No implementation defined for type = " + type);
                return new Mp3File(type, mp3Settings);
        }
    }

    public String getTrackingLabel() {
        switch (this) {
            case NEWS:
                return "news";
            case WEATHER:
                return "weather";
            case TRAFFIC:
                return "radar";
            case COMEDY:
                return "comedy";
            case NONE:
                Timber.e("none should not be tracked, check programming");
                return "none";
        }
        // Reached only by a constant with no case above, since every case returns; Java needs this
        // return after the switch.
        ExceptionUtils.logAndSend("Missed case: " + this);
        return "ERROR";
    }
}
