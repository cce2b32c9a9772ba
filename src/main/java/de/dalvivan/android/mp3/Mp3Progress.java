/*
 * Holds a playback position and duration and replaces any value outside the range from zero up to
 * TimeValueUtils.TWENTY_MINUTES with -1, so that isValid can reject it.
 */
package de.dalvivan.android.mp3;

import de.dalvivan.android.utils.TimeValueUtils;
import de.dalvivan.android.utils.ExceptionUtils;

class Mp3Progress {

    private static int INVALID_VALUE = -1;
    private int duration;
    private int progress;
    private int errorCount;

    Mp3Progress(int progress, int duration) {
        this.progress = validateValue(progress);
        this.duration = validateValue(duration);
        // Clears any count added by the two validations above, so rejections during construction
        // are never reported.
        errorCount = 0;
    }

    /**
     * errorCount counts consecutive rejected values across both fields and across calls, and any
     * accepted value resets it. The sixth rejection in a row is logged and sent, and the count
     * starts again from zero.
     */
    private int validateValue(int value) {
        if (value < 0 || value >= TimeValueUtils.TWENTY_MINUTES) {
            errorCount++;

            if (errorCount > 5) {
                errorCount = 0;
                ExceptionUtils.logAndSend("TimeError: "+value);
            }

            return INVALID_VALUE;
        }

        errorCount = 0;

        return value;
    }

    public boolean isValid() {
        return progress != INVALID_VALUE && duration != INVALID_VALUE;
    }

    int getProgress() {
        return progress;
    }
    int getDuration() {
        return duration;
    }

    void update(int progress, int duration) {
        this.progress = validateValue(progress);
        this.duration = validateValue(duration);
    }

    interface MP3ProgressCallback {
        int getCurrentPosition();
        int getDuration();
        boolean updateAndValidate();
    }
}
