/*
 * Turns the system's audio-becoming-noisy broadcast into a BecomeNoisyEvent on the app event bus,
 * registered against the owning MusicService between onCreate and onDestroy.
 */
package de.dalvivan.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import de.dalvivan.android.player.service.MusicService;
import de.dalvivan.android.player.service.events.BecomeNoisyEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

/**
 * Receiver to stop playback if audio output device is changed
 */
@AnyThread
public class BecomeNoisyReceiver extends BroadcastReceiver {

    /**
     * Matches only the noisy action, so onReceive gets only these broadcasts while registered.
     */
    private final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    @NonNull
    private final MusicService musicService;

    public BecomeNoisyReceiver(@NonNull final MusicService musicService) {
        this.musicService = musicService;
    }

    public void onDestroy() {
        // Must come after onCreate, because Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        musicService.unregisterReceiver(this);
    }

    public void onCreate() {
        musicService.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            Timber.v(false, "Device becoming noisy - Stop Playback");
        }
        // Posted for every delivered intent; the action check above only decides whether the log
        // line is written.
        EventBusImpl.post(new BecomeNoisyEvent());
    }
}
