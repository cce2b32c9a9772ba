package app.radio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import core.Central;
import player.AudioPlayer;
import player.PlaybackController;
import app.util.AppLog;

/**
 * Handles Android audio focus for the radio player.
 * <p>
 * Manages requesting, losing, and restoring audio focus based on
 * system audio focus callbacks.
 * </p>
 */
public class AudioFocusController implements AudioManager.OnAudioFocusChangeListener
{
    /**
     * Set by requestFocus and by focus changes. A duckable loss keeps it true.
     */
    public boolean hasFocus = false;
    private final Context context;
    private AudioManager audioManager = null;
    /**
     * Set on each focus loss; a later gain resumes playback only when this is true.
     */
    private boolean resumeAfterFocus = false;

    /**
     * Create an AudioFocusController.
     *
     * @param context the context
     */
    public AudioFocusController(Context context)
    {
        this.context = context;
    }

    /**
     * Request audio focus immediately.
     * @return the result code of the focus request
     */
    private int requestAudioFocusNow()
    {
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setUsage(AudioAttributes.USAGE_MEDIA);
        builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);

        AudioFocusRequest.Builder req = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
        req.setAudioAttributes(builder.build());
        // Delayed gain is refused, so the request result is immediately granted or not.
        req.setAcceptsDelayedFocusGain(false);
        // This controller also receives every later focus change.
        req.setOnAudioFocusChangeListener(this);

        return getAudioManager().requestAudioFocus(req.build());
    }

    private void pauseOnFocusLoss(PlaybackController central) {
        // Only playback that was running is paused and remembered for resuming on regain.
        resumeAfterFocus = central.getPlayer().a();

        if (resumeAfterFocus)
        {
            central.pause();

            RadioService s = central.getService();
            if (s != null)
            {
                s.notifyStopped();
            }
        }
    }

    /**
     * Gets the cached AudioManager, or grabs it if it hasn't yet been fetched.
     * @return the audio manager
     */
    public AudioManager getAudioManager()
    {
        // Looked up on first use and cached for later calls.
        if (audioManager == null)
            audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager;
    }


    /**
     * Request audio focus from the system.
     * @return true if the request was granted
     */
    public boolean requestFocus()
    {
        int ret = requestAudioFocusNow();
        // Any result other than granted leaves hasFocus false.
        hasFocus = ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        return hasFocus;
    }

    /**
     * Called when audio focus changes. Pauses or resumes playback as needed.
     *
     * @param focusChange the change type
     */
    @Override
    public void onAudioFocusChange(int focusChange)
    {
        String what;

        // The label only affects the trace line; the switch below decides the behaviour.
        if (AudioManager.AUDIOFOCUS_GAIN == focusChange) {
            what = "GRANT";
        }
        else if (AudioManager.AUDIOFOCUS_REQUEST_FAILED == focusChange) {
            what = "FAIL";
        }
        else if (AudioManager.AUDIOFOCUS_REQUEST_DELAYED == focusChange) {
            what = "DELAYED";
        } else {
            what = "unknown";
        }
        AppLog.instance().trace(focusChange + " (" + what + ")");

        PlaybackController central = Central.instance().getController();
        // The current player may be null; volume calls check it first.
        AudioPlayer player = central.getPlayers().current();

        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:
            {
                hasFocus = true;
                if (player != null)
                {
                    // Undoes any earlier ducking before playback resumes.
                    player.restoreVolume();
                }

                if (resumeAfterFocus)
                {
                    resumeAfterFocus = false;
                    central.resume();
                }
                break;
            }

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            {
                // A duckable loss keeps focus and only lowers the volume, and only while playing.
                hasFocus = true;
                if (central.isPlaying() && player != null)
                {
                    player.duck();
                }
                break;
            }

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            { // e.g. notification or call
                // Transient losses, such as a notification or a call, pause playback and remember
                // whether to resume.
                hasFocus = false;
                pauseOnFocusLoss(central);
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS:
            {
                // A permanent loss pauses in the same way as a transient one.
                hasFocus = false;
                pauseOnFocusLoss(central);
            }
            default:
            {
                break;
            }
        }
    }
}
