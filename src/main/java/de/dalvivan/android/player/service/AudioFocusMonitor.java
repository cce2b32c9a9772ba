/*
 * Turns Android audio focus changes into AudioFocusCallback calls, each tagged with the player
 * that last requested focus. requestAudioFocus records the target and passes the request's own
 * result into onAudioFocusChange. A granted request therefore takes the same path as a later focus
 * gain, and a failed one reaches onAudioFocusDenied. previousFocusValue remembers an active duck
 * so the next gain or loss can end it.
 */
package de.dalvivan.android.player.service;

import android.content.Context;
import android.media.AudioManager;

import de.dalvivan.android.Application;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class AudioFocusMonitor implements AudioManager.OnAudioFocusChangeListener {

	/**
	 * One instance per process; later getInstance calls return it and ignore their callback
	 * argument.
	 */
	private static AudioFocusMonitor instance;
	private AudioFocusTarget lastTarget;

	/**
	 * 0 means no duck is active; while ducked it holds AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK.
	 */
	private int previousFocusValue = 0;

	private final AudioManager audioManager;
	private final AudioFocusCallback callback;

	public static AudioFocusMonitor getInstance(AudioFocusCallback callback) {
		if (instance == null) {
			instance = new AudioFocusMonitor(callback);
		}
		return instance;
	}

	private AudioFocusMonitor(AudioFocusCallback callback) {
		this.audioManager = (AudioManager) Application.getApplication().getSystemService(Context.AUDIO_SERVICE);
		this.callback = callback;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		Timber.v(false, "onAudioFocusChange(%d)", focusChange);
		// A change that arrives before any request is reported and then falls back to Radio, so
		// callbacks never get a null target.
		if (lastTarget == null) {
			ExceptionUtils.logAndSend("lastTarget == null, audio focus gain without request?");
			lastTarget = AudioFocusTarget.Radio;
		}
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			Timber.v(false, "focusChange == AUDIOFOCUS_LOSS_TRANSIENT");
			callback.onAudioFocusLostTransient(lastTarget);
			endDucking();
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			Timber.v(false, "focusChange == AUDIOFOCUS_LOSS");
			callback.onAudioFocusLost(lastTarget);
			endDucking();
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			Timber.v(false, "focusChange == AUDIOFOCUS_GAIN");
			// Example: CAN_DUCK followed by GAIN calls onAudioFocusGrantedAfterDucking once; a
			// second GAIN finds the value reset and calls onAudioFocusGranted.
			if (previousFocusValue == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
				Timber.v(false, "focusChange == AUDIOFOCUS_GAIN - after previous AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
				previousFocusValue = AudioManager.AUDIOFOCUS_GAIN;
				callback.onAudioFocusGrantedAfterDucking(lastTarget);
			} else {
				callback.onAudioFocusGranted(lastTarget);
			}
		} else if (focusChange == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
			Timber.v(false, "focusChange == AUDIOFOCUS_REQUEST_FAILED");
			callback.onAudioFocusDenied(lastTarget);
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
			Timber.v(false, "focusChange == AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
			previousFocusValue = focusChange;
			callback.onAudioFocusLostDucking(lastTarget);
		} else {
			ExceptionUtils.logAndSend("unknown audio focus value: " + focusChange);
		}
	}

	/** A loss ends a duck: the volume is restored after playback stopped, so the next gain is a plain grant. */
	private void endDucking() {
		if (previousFocusValue == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
			callback.onAudioFocusGrantedAfterDucking(lastTarget);
		}
		previousFocusValue = 0;
	}

	void requestAudioFocus(AudioFocusTarget target) {
		this.lastTarget = target;
		Timber.v(false, "requestAudioFocus()");
		// AUDIOFOCUS_REQUEST_GRANTED and AUDIOFOCUS_GAIN are both 1, so a granted request lands in
		// the gain branch.
		onAudioFocusChange(audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
	}

	/**
	 * Stops further change reports to this listener; lastTarget and previousFocusValue keep their
	 * values.
	 */
	void abandonAudioFocus() {
		Timber.v(false, "abandonAudioFocus( player )");
		audioManager.abandonAudioFocus(this);
	}
}
