/*
 * Keeps the CPU and Wi-Fi awake while the wrapped player is playing or buffering, and lets them go
 * when it reports IDLE. The state listener is attached to the wrapped player through
 * registerCallback(). acquireLocks() and releaseLocks() treat a non-null wakeLock as the sign that
 * locks are held, so repeated PLAYING or BUFFERING events reuse the same pair.
 */
package de.dalvivan.android.player.core.decorators;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import de.dalvivan.android.player.core.Player;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.core.StateChangeCallback;
import de.dalvivan.android.player.core.exo.PlaybackData;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.TimeValueUtils;

public class WakeLockDecorator extends EmptyDecorator {

    private WifiManager.WifiLock wifiLock;
    private final Context context;
    private PowerManager.WakeLock wakeLock;
    private long lockAcquireTime;

    public WakeLockDecorator(Player player, Context context) {
        super(player);
        // Application context, so holding it does not keep a caller's Activity alive.
        this.context = context.getApplicationContext();
        registerCallback((StateChangeCallback) state -> {
            Timber.v(false, "onStateChange(%s)", state);
            switch (state) {
                case IDLE:
                    releaseLocks();
                    break;
                case PLAYING:
                case BUFFERING:
                    acquireLocks();
                    break;
                default:
                    // Any state other than IDLE, PLAYING and BUFFERING is only reported; the locks
                    // stay as they are.
                    ExceptionUtils.logAndSend("Missed case: " + String.valueOf(state));
                    break;
            }
        });
    }

    private void releaseLocks() {
        if (wakeLock == null) {
            Timber.v(false, "releaseLocks() | wakeLock == null | nothing to do");
            return;
        }
        try {

            // One duration, measured from the last acquisition, is logged for both locks.
            long locksDuration = System.currentTimeMillis() - lockAcquireTime;
            if (wakeLock == null) {
                Timber.v(false, "releaseLocks() | wakeLock == null | nothing to do");
            } else {
                // isHeld() is checked first because releasing an unheld reference-counted lock
                // throws, and the timeout may already have released it.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                // Cleared so the next acquireLocks() creates a fresh lock instead of returning
                // early.
                wakeLock = null;
                Timber.d(false, "releaseLocks() | wakeLock after : %s", TimeValueUtils.forLogFromDuration(locksDuration));
            }

            if (wifiLock == null) {
                Timber.v(false, "releaseLocks() | wifiLock == null | nothing to do");
            } else {
                if (wifiLock.isHeld()) {
                    wifiLock.release();
                }
                wifiLock = null;
                Timber.d(false, "releaseLocks() | wifiLock after : %s", TimeValueUtils.forLogFromDuration(locksDuration));
            }
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
        }
    }

    private void acquireLocks() {
        if (wakeLock != null) {
            Timber.v(false, "acquireWakeLock() | already holding lock | nothing to do");
            return;
        }
        try {

            // Taken before either lock is requested, as the start of the duration logged on
            // release.
            lockAcquireTime = System.currentTimeMillis();
            Timber.v(false, "acquireLocks() | wakeLock");
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                ExceptionUtils.logAndSend("powerManager == null");
            } else {
                // A partial wake lock keeps the CPU running while the screen is off.
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "de.dalvivan.android:MusicPlayback");
                wakeLock.acquire(TimeValueUtils.THREE_HOURS); // timeout nach 3 stunden
            }
            Timber.v(false, "acquireLocks() | wifiLock");
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                ExceptionUtils.logAndSend("wifiManager == null");
            } else {
                // The Wi-Fi lock has no timeout and is held until releaseLocks() runs.
                wifiLock = wifiManager.createWifiLock("MusicPlayback");
                wifiLock.acquire();
            }
        } catch (Exception e) {
            // Failures from the system services are reported rather than thrown back into the
            // state callback.
            ExceptionUtils.logAndSend(e);
        }
    }

    @Override
    protected void executeCallback(PlaybackData playbackData, OnDataCallback currentPlaybackCallback) {
        defaultCallbackImplementation(playbackData, currentPlaybackCallback);
    }
}
