/*
 * Lists the playback states of an MP3 hot button. Each state maps to a media-session
 * PlaybackStateCompat value, and the type implements GeoMp3.GeoPrerequisitesCheck by requiring the
 * geo check only in IDLE. DOWNLOADING is shown to the media session as playing.
 */
package de.dalvivan.android.mp3;

import android.support.v4.media.session.PlaybackStateCompat;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public enum Mp3State implements GeoMp3.GeoPrerequisitesCheck {
    IDLE,
    DOWNLOADING,
    ERROR,
    PLAYING,
    PAUSED;

    /**
     * Maps IDLE to STOPPED, PLAYING and DOWNLOADING to PLAYING and PAUSED to PAUSED. ERROR has no
     * case of its own, so it reaches the default, logs a warning and becomes STATE_STOPPED.
     */
    public int convertToPlaybackStateCompat() {
        int stateCompat;

        switch (this) {
            case IDLE:
                stateCompat = PlaybackStateCompat.STATE_STOPPED;
                Timber.v(false, "mp3 state == %s, converted to PlaybackStateCompat.STATE_STOPPED", this);
                break;
            case PLAYING:
                stateCompat = PlaybackStateCompat.STATE_PLAYING;
                Timber.v(false, "mp3 state == %s, converted to PlaybackStateCompat.STATE_PLAYING", this);
                break;
            case PAUSED:
                stateCompat = PlaybackStateCompat.STATE_PAUSED;
                Timber.v(false, "mp3 state == %s, converted to PlaybackStateCompat.STATE_PAUSED", this);
                break;
            case DOWNLOADING:
                // handle as playing
                stateCompat = PlaybackStateCompat.STATE_PLAYING;
                Timber.v(false, "mp3 state == %s, converted to PlaybackStateCompat.STATE_PLAYING", this);
                break;
            default:
                Timber.w(false,"unexpected state %s, default to PlaybackStateCompat.STATE_STOPPED", this);
                stateCompat = PlaybackStateCompat.STATE_STOPPED;
                break;
        }

        return stateCompat;
    }

    @Override
    public boolean isCheckRequired() {
        boolean result = true;

        switch (this) {
            case IDLE:
                result = true;
                break;
            case PLAYING:
            case DOWNLOADING:
            case PAUSED:
            case ERROR:
                result = false;
                break;
            default:
                ExceptionUtils.logAndSend("Dont use default, please decide for each type and know what it means");
                break;
        }

        return result;
    }
}
