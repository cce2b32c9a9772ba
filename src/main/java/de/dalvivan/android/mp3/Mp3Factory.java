/*
 * Keeps one Mp3 per HotButtonType and coordinates them as a group. Instances are created lazily,
 * with TRAFFIC getting a GeoMp3. Bulk operations stop, duck or restore every instance not IDLE
 * when audio focus is lost, radio starts, or another Mp3 plays. The instance map is static, so it
 * is shared by all Mp3Factory objects and visible to the static onStop, which resumes radio only
 * when asked to and when every instance is IDLE.
 */
package de.dalvivan.android.mp3;

import android.content.Context;

import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Mp3Factory {

    /**
     * Static so the static onStop and allInstancesStopped can reach it.
     */
    private final static HashMap<HotButtonType, Mp3> allInstances = new HashMap<>();
    private final Mp3Settings settings;

    @Inject
    Mp3Factory(Mp3Settings settings) {
        this.settings = settings;
    }


    public Mp3 getOrCreate(HotButtonType type) {
        // Created only when absent; later calls return the same instance, built with the settings
        // of whichever factory created it.
        if (allInstances.get(type) == null) {
            switch (type) {
                case TRAFFIC: {
                    allInstances.put(type, new GeoMp3(type, this, settings));
                    break;
                }
                default: {
                    allInstances.put(type, new Mp3(type, this, settings));
                }
            }
        }
        return allInstances.get(type);
    }

    public void onAudioFocusLost(Context mContext) {
        for (Mp3 mp : allInstances.values()) {
            if (mp.getMp3State() != Mp3State.IDLE) {
                mp.stop(Mp3PostStopAction.DO_NOTHING, mContext);
            }
        }
    }

    public void reduceToDuckingVolume() {
        for (Mp3 mp : allInstances.values()) {
            if (mp.getMp3State() != Mp3State.IDLE) {
                mp.reduceToDuckingVolumeImpl();
            }
        }
    }

    public void restoreFromDuckingVolume() {
        for (Mp3 mp : allInstances.values()) {
            if (mp.getMp3State() != Mp3State.IDLE) {
                mp.restoreFromDuckingVolumeImpl();
            }
        }
    }

    /**
     * Stops every non-IDLE Mp3; if one was PLAYING, blocks the calling thread 500 ms after the
     * stops, while paused ones need no wait.
     */
    public void onRadioPlayStarted(Context context) {
        boolean requiresWait = false;
        for (Mp3 mp3 : allInstances.values()) {
            if (mp3.getMp3State() != Mp3State.IDLE) {
                if (mp3.getMp3State() == Mp3State.PLAYING)
                    requiresWait = true;
                mp3.stop(Mp3PostStopAction.DO_NOTHING, context);
            }
        }
        if (requiresWait) {
            Timber.i(false, "onRadioPlayStarted() | requiresWait == true | will wait for 500MS");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                ExceptionUtils.logAndSend(e);
            }
        }
    }

    /**
     * Only RESUME_RADIO_IF_SUITABLE can resume radio; the DO_NOTHING stops issued by this class
     * never do.
     */
    public static void onStop(Mp3PostStopAction postStopAction) {
        if (postStopAction == Mp3PostStopAction.RESUME_RADIO_IF_SUITABLE) {
            if (allInstancesStopped())
                PlaybackController.getInstance().onMp3Stop();
        }

    }

    /**
     * DOWNLOADING and ERROR count as neither playing nor paused.
     */
    public boolean isAnyPlayingOrPaused() {
        for (Mp3 mp3 : allInstances.values()) {
            if (mp3.getMp3State() == Mp3State.PLAYING)
                return true;
            if (mp3.getMp3State() == Mp3State.PAUSED)
                return true;
        }
        return false;
    }

    /**
     * Compared by identity; the given Mp3 itself is left untouched.
     */
    void stopOtherMp3s(Context context, Mp3 mp3) {
        Timber.v(false, "%s.stopOtherMp3s()", mp3);
        for (Mp3 otherMp3 : allInstances.values()) {
            if (mp3 != otherMp3 && otherMp3.getMp3State() != Mp3State.IDLE) {
                otherMp3.stop(Mp3PostStopAction.DO_NOTHING, context);
            }
        }
    }

    /**
     * Also true when no Mp3 has been created yet.
     */
    private static boolean allInstancesStopped() {
        for (Mp3 mp3 : allInstances.values()) {
            if (mp3.getMp3State() != Mp3State.IDLE)
                return false;
        }
        return true;
    }

}
