package app.radio;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;

import core.Central;
import core.Strings;

import e7.k1_2;
import e7.t1_2;

import model.PlaybackSource;
import model.TrackInfo;
import model.WidgetOptions;

import player.CallMonitor;
import player.Mapper;
import player.PlaybackController;
import player.PlayerHolder;
import player.ResultCallback;
import player.StationManager;
import player.TrackItem;

import state.MetadataPublisher;
import state.Observable;

import station.Station;

import app.util.AppLog;
import util.Reflection;

import java.lang.ref.WeakReference;

/**
 * Media browser service that binds the media session, forwards player events
 * to the playback controller and handles widget commands.
 *
 * Subclasses provide the service's own binder through createBinder().
 */
public abstract class RadioService extends RadioServiceBase
{
    /**
     * Taken from the playback controller in onCreate.
     */
    MediaSessionCompat mediaSession;

    public boolean metadataDisabled = false;
    public final y7.e_2 metadataListener = new MetadataListener(this);
    public final k1_2.e_2 playerListener = new PlayerEventListener(this);

    /**
     * Bound to the main looper, so delayed metadata updates run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used only to compare identity with the next item. The weak reference does not keep an old
     * item alive.
     */
    private WeakReference<TrackItem> currentItemRef = new WeakReference<TrackItem>(null);
    /**
     * At most one delayed update is pending; each new call cancels the previous one.
     */
    private Runnable pendingUpdate = null;
    TrackItem pendingItem = null;

    /**
     * The same runnable is run whenever a null URL stops playback.
     */
    private final Runnable stopPlaybackRunnable = this::stopPlayback;

    /** Receives a new stream URL and passes it to onUrlChanged. */
    public final ResultCallback<String> urlCallback = new ResultCallback<String>() {
        @Override
        public void onResult(String url) {
            AppLog.instance().trace(null);
            RadioService.this.onUrlChanged(url);
        }
    };

    /**
     * Playback is paused before the player is detached and the event listener removed.
     */
    private void detachFromPlayer(e7.q_2 player)
    {
        stopPlayback();
        player.c();
        player.m(playerListener);
    }

    private void postMetadataUpdate(final TrackItem item, final PlaybackController central, final boolean scheduleMetadata) {
        // Cancelling the pending update means only the latest call publishes.
        if (pendingUpdate != null) {
            handler.removeCallbacks(pendingUpdate);
        }

        pendingUpdate = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a later call does not try to remove an update that already
                // ran.
                pendingUpdate = null;
                MetadataPublisher.publish(item, central);
                RadioService.this.playerStateHolder.get().onStateChanged("playerMetadata");
            }
        };

        // The same item, when scheduling is allowed, is published 50 ms later. Three calls for one
        // item within 50 ms publish once. A new item, or a call with scheduling off, publishes now
        // and becomes the compared item.
        if (currentItemRef.get() == item && scheduleMetadata) {
            // Schedule metadata update
            handler.postDelayed(pendingUpdate, 50);
        } else {
            currentItemRef = new WeakReference<TrackItem>(item);
            pendingUpdate.run();
        }
    }

    /**
     * Sets the stored state before notifying, so the listener sees playerStopped.
     */
    public static void publishStopped(Observable<String> stateForwarder, StateListener stateListener)
    {
        stateForwarder.setValue("playerStopped");
        stateListener.onStateChanged(stateForwarder.getValue());
    }

    /**
     * The state must not be null. stateName starts as playerIdle.
     */
    private static Boolean isIdleState(String state) {
        return state.equals("playerIdle");
    }

    /**
     * createBinder runs during construction, before subclass fields are initialised, so it must
     * not rely on them.
     */
    private final IBinder binder = createBinder();

    protected abstract IBinder createBinder();

    /**
     * Called when artwork for an item has loaded. If the item is still the current one,
     * its empty artist and title are filled in and the metadata is updated.
     * @param album the loaded bitmap
     * @param item the item the artwork belongs to
     */
    public void onArtLoaded(Bitmap album, TrackItem item, StationManager controller, PlaybackController central) {
        // Artwork for an item that is no longer current is dropped.
        if (Central.instance().getTracks().current().getItem() != item) {
            return;
        }

        if (item.getArtist().isEmpty())
        {
            item.setArtist(Strings.resolve(this, controller, "idle_artist"));
        }

        if (item.getTitle().isEmpty())
        {
            item.setTitle(Strings.resolve(this, controller, "idle_song"));
        }

        // Scheduling is off, so the updated artwork publishes at once even for the same item.
        postMetadataUpdate(item, central, false);

        pendingItem = null;
    }

    /**
     * Stops playback.
     */
    public void stopPlayback()
    {
        AppLog.instance().trace(null);
        centralHolder.get().pause();
    }

    /**
     * Responds to a change to the streaming URL.  If the URL is null, the playback will be stopped.  Otherwise,
     * the URL is stored and the current player is started.
     *
     * @param url the URL.
     */
    public void onUrlChanged(String url)
    {
        AppLog.instance().trace(url);
        AppLog.instance().trace(null);

        // A non-null URL is stored before the current player starts.
        if (url != null)
        {
            currentUrl.setValue(url);
        }

        // A null URL pauses playback and leaves the stored URL unchanged.
        if (url == null)
        {
            stopPlaybackRunnable.run();
            return;
        }

        centralHolder.get().getPlayers().current().play();
    }

    /**
     * Loads artwork for the current item unless metadata is disabled or the item already has artwork.
     */
    public void loadArtwork() {
        if (metadataDisabled) {
            return;
        }

        // getCurrentItem also fills default texts and schedules a metadata publish, even when
        // artwork already exists.
        TrackItem item = getCurrentItem();
        if (item == null) { return; }

        Central locator = Central.instance();
        StationManager controller = (locator != null ? locator.stations : null);
        PlaybackController central = locator.getController();
        AppLog.instance().trace(null);

        if (item.getArtwork() != null) {
            return;
        }

        // The callback keeps this item so onArtLoaded can check that it is still current.
        item.loadArtwork(this, new ResultCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                RadioService.this.onArtLoaded(bitmap, item, controller, central);
            }
        });
    }

    /**
     * Returns the current media item, fills in an empty artist and title and updates the metadata.
     * @return the current media item, or null if it doesn't yet exist
     */
    public TrackItem getCurrentItem() {
        // Besides returning the item, this fills an empty artist or title and schedules a metadata
        // publish.
        TrackItem item = Central.instance().getTracks().current().getItem();

        if (item == null) { return null; }
        AppLog.instance().trace(null);

        Central locator = Central.instance();
        StationManager controller = (locator != null ? locator.stations : null);
        PlaybackController central = locator.getController();

        if (item.getArtist().isEmpty())
        {
            item.setArtist(Strings.resolve(this, controller, "idle_artist"));
        }

        if (item.getTitle().isEmpty())
        {
            item.setTitle(Strings.resolve(this, controller, "idle_song"));
        }

        // Scheduling is on, so repeated calls for the same item within 50 ms publish only once.
        postMetadataUpdate(item, central, true);

        return item;
    }

    /**
     * Stops the radio and publishes the stopped state.
     */
    public void shutdownRadio() {
        AppLog.instance().trace(null);
        centralHolder.get().stop();

        //notify that we are stopped
        notifyStopped();
    }

    /**
     * Notifies the system that playback is stopped.
     */
    public void notifyStopped() {
        publishStopped(stateName, playerStateHolder.get());
    }

    /**
     * Overwrites title and artist as given, even when they are empty, and publishes at once.
     * Nothing happens when there is no current item.
     */
    public void applyMetadata(final TrackInfo metadata) {
        TrackItem item = Central.instance().getTracks().current().getItem();
        if (item != null) {
            item.setTitle(metadata.title);
            item.setArtist(metadata.artist);

            MetadataPublisher.publish(item, Central.instance().getController());
        }
    }

    /**
     * Returns the media browser binder for media browser requests and the service's own binder otherwise.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Media browser binds get MediaBrowserServiceCompat's binder; every other action gets this
        // service's binder.
        if ("android.media.browse.MediaBrowserService".equals(intent.getAction())) {
            return super.onBind(intent);
        }

        return binder;
    }

    /**
     * Sets up the media session token, the player listeners, the telephony monitor
     * and the receiver for the audio becoming noisy.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Passes this service as the context for contextHolder's value.
        contextHolder.get(this);

        CallMonitor tm = telephonyHolder.get();
        // When the station manager handles calls itself, the call monitor is made inactive.
        if (Central.instance().stations.managesCalls(tm))
        {
            tm.setActive(false);
        }

        mediaSession = centralHolder.get().getMediaSession();
        r(mediaSession.e());

        t1_2 player = playerHolder.get();
        // playerListener is attached here and removed again in onDestroy through detachFromPlayer.
        player.i(playerListener);
        player.C0(metadataListener);

        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // onDestroy unregisters through the same holder and the same stop action.
        registerReceiver(receiverHolder.get((Runnable) this::stopPlayback), filter);

        Reflection.invoke(this.getApplication(), "setRadioService", this);
    }

    @Override
    public void onDestroy()
    {
        AppLog.instance().lifecycle("destroy");

        t1_2 player = playerHolder.get();
        // The player is detached first, so no player events reach a service being torn down.
        detachFromPlayer(player);

        CallMonitor tm = telephonyHolder.get();
        tm.release();
        // The state listener is reset before the receiver is unregistered.
        playerStateHolder.get().onReset();
        unregisterReceiver(receiverHolder.get((Runnable) this::stopPlayback));
        stopSelf();

        super.onDestroy();
    }

    /**
     * Rebinding needs no work here.
     */
    @Override
    public void onRebind(Intent intent)
    {
    }

    /**
     * Handles widget actions by forwarding them to the media session's transport controls.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        AppLog.instance().trace(intent.getAction());

        MediaControllerCompat.TransportControls controller = controllerHolder.get();

        String action = intent.getAction();

        // A null or empty action is ignored.
        if (TextUtils.isEmpty(action)) { return START_NOT_STICKY; }

        Central locator = Central.instance();

        PlaybackController central = locator.getController();
        PlayerHolder player = central.getPlayers();
        StationManager controllerStrings = locator.stations;

        // The returned list is not used; the call is made for its effect.
        controllerStrings.getStationList();

        // Action names are compared ignoring case.
        if (action.equalsIgnoreCase("widget.play"))
        {
            controller.b();
        }
        else if (action.equalsIgnoreCase("widget.pause"))
        {
            // Unless pauseStops is set, pause calls a() and returns. With it set, e() is called
            // instead.
            if (!WidgetOptions.pauseStops)
            {
                controller.a();
                return START_NOT_STICKY;
            }
            controller.e();
        }
        else if (action.equalsIgnoreCase("widget.stop"))
        {
            // stopPauses picks a() over e(). In both cases the current player is also paused
            // directly.
            if (WidgetOptions.stopPauses)
            {
                controller.a();
            }
            else
            {
                controller.e();
            }
            player.current().pause();
        }
        else if (action.equalsIgnoreCase("widget.quit"))
        {
            controller.e();
        }
        else if (action.equalsIgnoreCase("widget.next"))
        {
            controller.c();
        }
        else if (action.equalsIgnoreCase("widget.prev"))
        {
            controller.d();
        }

        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        Log.v("SMRadioController", "onTaskRemoved");

        AppLog.instance().lifecycle("task removed");

        // Removing the task stops the radio and publishes the stopped state before leaving the
        // foreground. Passing true also removes the notification.
        shutdownRadio();

        stopForeground(true);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.instance().lifecycle("unbound");

        // stop the service if the player is idle
        Boolean unbindState = ((Mapper<String, Boolean>) p -> isIdleState(p)).apply(stateName.getValue());

        // Only an idle player stops the service on unbind; any other state keeps it running.
        if (unbindState) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    /**
     * Media session callback that forwards transport commands to the playback controller.
     */
    public static class SessionCallback extends MediaSessionCompat.Callback {
        /**
         * Commands arriving here are traced as Android Auto.
         */
        final RadioServiceBase service;

        public SessionCallback(RadioServiceBase service) {
            this.service = service;
        }

        /**
         * Pauses playback.
         */
        @Override
        public void G() {
            super.G();
            AppLog.instance().trace("Android Auto");
            service.centralHolder.get().pause();
        }

        /**
         * Resumes playback.
         */
        @Override
        public void H() {
            super.H();
            AppLog.instance().trace("Android Auto");
            service.centralHolder.get().resume();
        }

        /**
         * Stops playback.
         */
        @Override
        public void b0() {
            super.b0();
            AppLog.instance().trace("Android Auto");
            service.centralHolder.get().stop();
        }

        @Override
        public void I(String uri, Bundle extras) {
            super.I(uri, extras);

            StationManager controller = Central.instance().stations;
            PlaybackController central = service.centralHolder.get();

            // Live playback is stopped before switching. An unknown URI then plays nothing, so
            // playback stays stopped.
            if (central.isPlaying() && controller.isSource(PlaybackSource.live())) {
                central.stop();
            }

            Station result = controller.findStation(uri);
            if (result != null) {
                central.playStation(result);
            }
        }
    }
}
