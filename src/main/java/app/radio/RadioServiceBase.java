/*
 * Base media browser service that builds its collaborators through supplier holders, each wrapping
 * a factory lambda. Many factories reach other holders or the Central locator, so one get can pull
 * in several objects: playerHolder goes through centralHolder to the controller's player, and
 * controllerHolder and playerStateHolder both use the controller's media session. It also owns the
 * shared observables for the state name, stream URL and active flag that RadioService and
 * PlayerStatePublisher update.
 */
package app.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

import core.Central;
import core.TrackState;

import e7.t1_2;

import player.CallMonitor;
import player.PlaybackController;
import player.ResultCallback;
import player.StationList;

import state.Observable;

import app.util.LazySupplier;
import app.util.LazyValue;
import util.Reflection;
import util.Telephony;

/**
 * Base media browser service that holds the lazily created collaborators
 * and the shared player state used by RadioService.
 */
public abstract class RadioServiceBase extends MediaBrowserServiceCompat
{
    private static PlaybackController getCentral() {
        return Central.instance().getController();
    }

    /**
     * The controller is looked up through Central when the holder produces it, so Central must
     * already be set up.
     */
    public LazySupplier<PlaybackController> centralHolder = new LazySupplier<>(() -> getCentral());

    public LazySupplier<AudioManager> audioManagerHolder = new LazySupplier<>(() -> getAudioManager());

    private AudioManager getAudioManager() {
        return audioManagerFrom(this);
    }

    /**
     * Takes the Runnable to run when the audio becomes noisy; RadioService passes stopPlayback
     * both when registering and unregistering.
     */
    public LazyValue<BroadcastReceiver, Runnable> receiverHolder = new LazyValue<>(stopFn -> createReceiver(stopFn));

    public Transformer<String, String> converter = createConverter();

    private static i9.q_2 buildPlayer(Context ctx) {
        return new i9.q_2.b_2(ctx.getApplicationContext()).a();
    }

    /**
     * The factory builds from the application context of the given context, not the context
     * itself.
     */
    public LazyValue<i9.q_2, Context> contextHolder = new LazyValue<>(ctx -> buildPlayer(ctx));

    public LazySupplier<StationList> sessionHolder = new LazySupplier<>(() -> createSessionHolder());

    private static StationList createSessionHolder() { return Central.instance().stations.getStationList(); }

    /**
     * Through this listener, PlayerStatePublisher, MetadataListener and notifyStopped report state
     * names.
     */
    public LazySupplier<StateListener> playerStateHolder = new LazySupplier<>(() -> createPlayerState());

    public LazyValue<RadioService.SessionCallback, RadioService> sessionCallbackHolder = new LazyValue<>
        (rs -> createSessionCallback(rs));

    public LazySupplier<t1_2> playerHolder = new LazySupplier<>(() -> getPlayer());
    public LazySupplier<CallMonitor> telephonyHolder = new LazySupplier<>(() -> createTelephonyListener());

    /**
     * Set by MetadataListener on every metadata call, including repeats and unusable ones.
     */
    public y7.a_2 currentMedia = null;
    public LazySupplier<MediaControllerCompat.TransportControls> controllerHolder = new LazySupplier<>(
        () -> getController());

    public LazySupplier<TrackState> centralTrackHolder = new LazySupplier<>(() -> createCentralTrack());
    public final Observable<Boolean> isActive = new Observable<>(false);
    public final ServiceRef serviceRef = new ServiceRef(RadioServiceBase.this);

    /**
     * Starts as "playerIdle"; RadioService.onUnbind stops the service while it still holds that
     * value.
     */
    public final Observable<String> stateName = new Observable<>("playerIdle");
    /**
     * Starts null and is set by RadioService.onUrlChanged only for non-null URLs.
     */
    public final Observable<String> currentUrl = new Observable<>((String) null);
    /**
     * Built during field initialization with this service; MetadataListener calls it to parse each
     * metadata object.
     */
    protected final MetadataParser metadataParser = new MetadataParser(this);

    private static AudioManager audioManagerFrom(Context ctx) {
        return (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Only the becoming-noisy action runs stopFn; other intents are ignored.
     */
    private static BroadcastReceiver createReceiver(Runnable stopFn) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Pause the playback
                if (intent.getAction() == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                    stopFn.run();
                }
            }
        };
    }

    private static Transformer<String, String> createConverter() {
        return IdentityTransformer.INSTANCE;
    }

    /**
     * Wraps the controller's media session, so centralHolder must be able to produce a controller
     * first.
     */
    private StateListener createPlayerState() {
        MediaSessionCompat session = centralHolder.get().getMediaSession();

        return new SessionStateListener(this, session);
    }

    private static RadioService.SessionCallback createSessionCallback(RadioService rs) {
        return new RadioService.SessionCallback(rs);
    }

    private t1_2 getPlayer()
    {
        return centralHolder.get().getPlayer();
    }

    /**
     * Returns null when no Central instance exists. The controller is captured once here, so later
     * call states go to that controller's call handler.
     */
    private CallMonitor createTelephonyListener() {
        Central locator = Central.instance();
        if (locator == null) {
            Central.log.error("SMCentral was not started.");
            return null;
        }

        final PlaybackController central = locator.getController();
        CallMonitor manager = Telephony.createMonitor(this);
        manager.setListener(new ResultCallback<CallMonitor.State>() {
            @Override
            public void onResult(CallMonitor.State state) {
                // FailedToListen is only logged; Idle, Talking and Ringing map to the matching
                // call handler method, and any other state does nothing.
                if (state == CallMonitor.State.FailedToListen) {
                    Central.log.warn("Telephony listener failed to listen");
                    return;
                }
                switch (state) {
                    case Idle:
                        central.getCallHandler().onIdle();
                        break;
                    case Talking:
                        central.getCallHandler().onTalking();
                        break;
                    case Ringing:
                        central.getCallHandler().onRinging();
                        break;
                }
            }
        });

        return manager;
    }

    /**
     * Transport controls are reached through the controller's media session, so widget commands
     * depend on that session existing.
     */
    private MediaControllerCompat.TransportControls getController()
    {
        return centralHolder.get().getMediaSession().c().d();
    }

    private static TrackState createCentralTrack() { return Central.instance().getTracks(); }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Reflection.invoke(this.getApplication(), "setRadioService", this);
    }

}
