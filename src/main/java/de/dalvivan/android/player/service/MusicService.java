/*
 * A started and bindable Android service that owns the app's MediaSessionCompat plus helpers that
 * live as long as it does: the noisy-audio receiver, the notification controller and the
 * sleeptimer. onCreate builds them, sets an initial playback state and registers the media
 * callback and the service itself on the event bus; onDestroy releases them. Radio and mp3
 * state-change events rebuild the session's playback state from MediaControlCallback and differ
 * only in the actions they advertise. Clients in the same process bind through MusicServiceBinder
 * to reach the instance directly, for example to fetch the session token.
 */
package de.dalvivan.android.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.media.session.MediaButtonReceiver;

import de.dalvivan.android.mediasession.MediaControlCallback;
import de.dalvivan.android.mp3.Mp3StateChangedEvent;
import de.dalvivan.android.notification.NotificationController;
import de.dalvivan.android.player.BecomeNoisyReceiver;
import de.dalvivan.android.player.events.PlayerStateChangedEvent;
import de.dalvivan.android.player.sleeptimer.Sleeptimer;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the media session used for the playback controls.
 * <p/>
 * The media session is made the preferred media button receiver via
 * "registerAsPreferredMediaButtonListener()" and released via "unregisterAsPreferredMediaButtonListener()".
 * <p/>
 * onStartCommand gets triggered whenever new media button events happen, i.e. the bluetooth headphone buttons.
 * When playback is started this way the service is moved to the foreground.
 */
public class MusicService extends Service implements MediaControlCallback.MediaSessionCallback {

    /**
     * The same binder is returned by every onBind of this service instance.
     */
    private MusicServiceBinder binder = new MusicServiceBinder();

    private NotificationController notificationController;
    private Sleeptimer sleeptimer;
    private MediaSessionCompat mediaSession;

    private MediaControlCallback mediaControlCallback;
    private BecomeNoisyReceiver noisyReceiver;

    /**
     * Starts the service without foreground status; onStartCommand still runs, but for this intent
     * handleIntent finds no key.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, MusicService.class);
        context.startService(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Timber.v(false, "onCreate()");

        // Each helper created and registered here is torn down in onDestroy, so the two methods
        // must stay paired.
        noisyReceiver = new BecomeNoisyReceiver(this);
        noisyReceiver.onCreate();

        notificationController = new NotificationController(getApplicationContext());
        notificationController.registerComponents();

        sleeptimer = new Sleeptimer(getApplicationContext());
        sleeptimer.register();

        // Gets this service as its MediaSessionCallback, and also supplies the state and position
        // used in every playback state below.
        mediaControlCallback = new MediaControlCallback(getApplicationContext(), this);
        mediaSession = new MediaSessionCompat(this, "MediaSessionControlsService");
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(mediaControlCallback);

        // The initial actions leave out STOP, which both state-change handlers add. Speed 1.0 with
        // an elapsedRealtime timestamp lets controllers extrapolate the position between updates.
        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE)
                .setState(
                        mediaControlCallback.getPlaybackState(),
                        mediaControlCallback.getPlaybackPosition(),
                        1.0f,
                        SystemClock.elapsedRealtime())
                .build();
        mediaSession.setPlaybackState(state);
        mediaControlCallback.register();
        // Registered last, after mediaSession exists, because both subscribers write to it.
        EventBusImpl.register(this);
    }

    public void startForegroundCustom() {
        try {
            // Notification id 1 must stay nonzero; any exception is logged and sent instead of
            // thrown, so a failure leaves the service started but not in the foreground.
            startForeground(1, notificationController.getNotification());
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
        }
    }

    public void registerAsPreferredMediaButtonListener() {
        Timber.v(false, "register as preferred media button receiver");
        mediaSession.setActive(true);
    }

    public void unregisterAsPreferredMediaButtonListener() {
        Timber.v(false, "unregister as preferred media button receiver");
        mediaSession.setActive(false);
    }

    // Section MediaSessionCallback
    @Override
    public void setMediaMetadata(MediaMetadataCompat metadataCompat) {
        mediaSession.setMetadata(metadataCompat);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d(false, "onStartCommand()");
        // handleIntent forwards a media button key to the session's callback and returns it; other
        // intents, including the one from start(), give null.
        KeyEvent key = MediaButtonReceiver.handleIntent(mediaSession, intent);
        // Only KEYCODE_MEDIA_PLAY moves the service to the foreground; other keys still reach the
        // callback but leave foreground status unchanged.
        if (key != null && key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
            Timber.d(false, "Play via onStartCommand() - call startForegroundCustom()");
            startForegroundCustom();
        }

        // If the process is killed, the system does not recreate the service until something
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Timber.v(false, "onDestroy()");
        noisyReceiver.onDestroy();
        super.onDestroy();
        sleeptimer.unregister();
        mediaControlCallback.unregister();
        // Unregistering from the bus before releasing the session stops new events from being
        // delivered to a released session.
        EventBusImpl.unregister(this);
        mediaSession.release();
    }

    /**
     * Clients can use this token to build a MediaControllerCompat for the session.
     */
    public MediaSessionCompat.Token getMediaSessionToken() {
        return mediaSession.getSessionToken();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Works only for clients in the same process, because getService returns the service object
     * itself.
     */
    public class MusicServiceBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * In BACKGROUND mode, events posted from the main thread run on the bus's background thread
     * and others run on the posting thread, so this can run off the UI thread. The event's
     * controller field is not read.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPlayerStateChangedEvent(PlayerStateChangedEvent event) {
        // Publishes the radio player's current state to the media session.
        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .setState(
						mediaControlCallback.getPlaybackState(),
                        mediaControlCallback.getPlaybackPosition(),
                        1.0f,
                        SystemClock.elapsedRealtime())
                .build();
        mediaSession.setPlaybackState(state);
    }

    /**
     * Same as the radio handler but without the skip actions, so next and previous are not
     * advertised during mp3 playback.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMp3StateChangedEvent(Mp3StateChangedEvent event) {
        // Publishes the mp3 player's current state to the media session.
        Timber.v(false, "onMp3StateChangedEvent()");
        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setActions(
						PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_STOP
						)
                .setState(
                        mediaControlCallback.getPlaybackState(),
						mediaControlCallback.getPlaybackPosition(),
                        1.0f,
                        SystemClock.elapsedRealtime())
                .build();
        mediaSession.setPlaybackState(state);
    }
}
