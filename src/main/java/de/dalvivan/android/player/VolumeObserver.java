/*
 * Keeps a SeekBar in step with the music stream volume. On each change it reads the current
 * STREAM_MUSIC volume and moves the bar only when that value differs from the last one seen.
 * ContentObserver runs onChange on the given Handler.
 */
package de.dalvivan.android.player;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.SeekBar;

/**
 * Observe for changes to the system volume.
 */
public class VolumeObserver extends ContentObserver {

    private final AudioManager audioManager;
    private final SeekBar seekBar;

    /**
     * Starts at the volume read in the constructor, so the first change is compared against that
     * value.
     */
    private int previousVolume;

    public VolumeObserver(Context context, Handler handler, SeekBar seekBar) {
        super(handler);

        this.seekBar = seekBar;

        // grab starting volume
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // notify the seekbar of the changes to the volume
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Only whether delta is zero matters, not its sign. For example, with previous 7 and
        // current 5, delta is 2 and the bar moves to 5.
        int delta = previousVolume - currentVolume;

        if (delta != 0) {
            previousVolume = currentVolume;

            // Progress takes the raw volume index, such as 5, not a percentage.
            seekBar.setProgress(currentVolume);
        }

    }

}
