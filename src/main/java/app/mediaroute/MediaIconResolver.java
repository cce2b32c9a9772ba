/*
 * Maps string keys sent from Flutter to Android resource ids for notification icons, playback
 * control drawables and strings. Each of the three lookup methods first reports through AppLog on
 * its first call, guarded by its own static flag. It then returns null for a null key, the
 * matching id for a known key, or null for any other key. The methods share no state besides those
 * flags and can be called in any order through the single instance.
 */
package app.mediaroute;

import app.util.AppLog;

public final class MediaIconResolver {

    public static final MediaIconResolver instance = new MediaIconResolver();

    /**
     * Static one-shot flags, one per lookup method; once set to true they stay true for the life
     * of the class, so later calls skip the report.
     */
    private static boolean reportedIconWarning;
    private static boolean reportedControlWarning;
    private static boolean reportedStringWarning;

    private MediaIconResolver() {
    }

    /**
     * Resolves a notification or large icon key; for example "stream_icon_large" and "icon_large"
     * both yield largeIconResId.
     */
    public final Integer resolveIconResource(String flutterIcon) {
        if (!reportedIconWarning) {
            reportedIconWarning = true;
            AppLog.getInstance().report("Only reporting once.", true);
        }

        // The null check comes after the report, so even a call with a null key sets the flag.
        if (flutterIcon == null) {
            return null;
        }

        switch (flutterIcon) {
            case "icon_notification":
                return DrawableResourceIds.iconNotification;
            case "icon_large":
            case "stream_icon_large":
                return IconResourceIds.largeIconResId;
            default:
                return null;
        }
    }

    /**
     * Resolves a playback control key, with each action in a black and a white form; for example
     * "ic_pause_white" gives icPauseWhite. Matching is case sensitive, so "IC_PAUSE_WHITE" returns
     * null.
     */
    public final Integer resolveControlIcon(String controlIconId) {
        if (!reportedControlWarning) {
            reportedControlWarning = true;
            AppLog.getInstance().report(null, true);
        }

        if (controlIconId == null) {
            return null;
        }

        switch (controlIconId) {
            case "ic_play_black":
                return DrawableResourceIds.icPlayBlack;
            case "ic_play_white":
                return DrawableResourceIds.icPlayWhite;
            case "ic_pause_black":
                return DrawableResourceIds.icPauseBlack;
            case "ic_pause_white":
                return DrawableResourceIds.icPauseWhite;
            case "ic_previous_black":
                return DrawableResourceIds.icPreviousBlack;
            case "ic_previous_white":
                return DrawableResourceIds.icPreviousWhite;
            case "ic_next_black":
                return DrawableResourceIds.icNextBlack;
            case "ic_next_white":
                return DrawableResourceIds.icNextWhite;
            case "ic_stop_black":
                return DrawableResourceIds.icStopBlack;
            case "ic_stop_white":
                return DrawableResourceIds.icStopWhite;
            default:
                return null;
        }
    }

    /**
     * Resolves text keys for the app name, the idle placeholders and the action labels; an
     * unmatched key such as "ac_rewind" returns null rather than throwing.
     */
    public final Integer resolveStringResource(String flutterString) {
        if (!reportedStringWarning) {
            reportedStringWarning = true;
            AppLog.getInstance().report("Only reporting once.", true);
        }

        if (flutterString == null) {
            return null;
        }

        switch (flutterString) {
            case "appName":
                return StringResourceIds.appName;
            case "firstTimeUserExperience":
                return StringResourceIds.firstTimeUserExperience;
            case "idle_album":
                return StringResourceIds.idleAlbum;
            case "idle_artist":
                return StringResourceIds.idleArtist;
            case "idle_song":
                return StringResourceIds.idleSong;
            case "ac_next":
                return StringResourceIds.acNext;
            case "ac_prev":
                return StringResourceIds.acPrev;
            case "ac_ff":
                return StringResourceIds.acFf;
            case "ac_fb":
                return StringResourceIds.acFb;
            case "ac_play":
                return StringResourceIds.acPlay;
            case "ac_pause":
                return StringResourceIds.acPause;
            case "ac_stop":
                return StringResourceIds.acStop;
            case "ac_seek":
                return StringResourceIds.acSeek;
            default:
                return null;
        }
    }
}
