/*
 * Schedules debug actions on the main thread. For each WdwDebugMode it keeps the chosen
 * WdwDebugInterval and the Runnable posted for it. setMode cancels the old Runnable, takes a new
 * one from the interval, posts it and announces the change with an event. Each Runnable calls
 * onModeExecute, which fires a fake warning or proxy call, then sets one-shot intervals back to
 * OFF.
 */
package de.dalvivan.android.wdw.debug;

import android.os.Handler;
import android.os.Looper;

import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.proxy.WdwProxy;
import de.dalvivan.android.wdw.proxy.WdwProxyDataMocker;
import de.dalvivan.android.wdw.sdk.WdwWarning;
import de.dalvivan.android.wdw.views.WdwToApp;

import java.util.HashMap;

public class WdwDebugHelper implements WdwDebugInterface, WdwDebugInterface.InternalCallback {
    private final WdwToApp toApp;
    private final WdwProxy wdwProxy;
    /**
     * The constructor fills this with OFF for every mode, so get returns an interval for any mode,
     * never null.
     */
    private HashMap<WdwDebugMode, WdwDebugInterval> debugModes = new HashMap<>();
    /**
     * Keeps the latest Runnable per mode, because removeCallbacks needs that exact instance to
     * stop a repeating Runnable that keeps re-posting itself.
     */
    private HashMap<WdwDebugMode, Runnable> currentRunnables = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WdwDebugHelper(WdwToApp toApp,
                          WdwProxy wdwProxy) {
        this.toApp = toApp;
        this.wdwProxy = wdwProxy;
        for (WdwDebugMode mode : WdwDebugMode.values()) {
            debugModes.put(mode, WdwDebugInterval.OFF);
        }
    }

    @Override
    public void setMode(WdwDebugMode mode, WdwDebugInterval interval) {
        // Nothing to do if the mode already runs with this interval.
        if (debugModes.get(mode) == interval) {
            Timber.v(false, "setMode(%s, %s) - nothing to do, already in mode", mode, interval);
            return;
        }

        // Only ONCE_IN_10_SECONDS waits before its first run. The other intervals start at once;
        // for example, EACH_MINUTE fires now and then about every 60000 ms.
        long delay = 0;

        if (currentRunnables.containsKey(mode)) {
            Runnable oldRunnable = currentRunnables.get(mode);
            handler.removeCallbacks(oldRunnable);
        }

        if (interval == WdwDebugInterval.ONCE_IN_10_SECONDS) {
            delay = 10000;
        }

        Runnable runnable = interval.createRunnable(handler, mode, this);
        currentRunnables.put(mode, runnable);
        debugModes.put(mode, interval);
        handler.postDelayed(runnable, delay);

        EventBusImpl.post(new WdwDebugStateChangedEvent());
    }

    @Override
    public boolean isActive(WdwDebugMode wdwDebugMode, WdwDebugInterval interval) {
        return debugModes.get(wdwDebugMode) == interval;
    }

    @Override
    public boolean isVisibleOnHome() {
        // Always returns true, so WdwDebugButton stays visible whenever this class is the injected
        // implementation.
        return true;
    }

    @Override
    public void onModeExecute(WdwDebugMode mode) {
        Timber.v(false, "onModeExecute(%s)", mode);
        switch (mode) {
            case WARNING_I_AM_WRONG_DRIVER:
                toApp.onWarningReceived(WdwWarning.iAmWrongWayDriver());
                break;
            case WARNING_WRONG_DRIVER_IN_FRONT:
                toApp.onWarningReceived(WdwWarning.wrongWayDriverInFront());
                break;
            case SIMULATE_PROXY_CALL:
                wdwProxy.sendData(WdwProxyDataMocker.getMockData());
                break;

        }

        // After a ONCE_NOW or ONCE_IN_10_SECONDS run, this calls setMode(OFF), which posts an
        // empty Runnable and a state event so the views show OFF again. Repeating intervals keep
        // running.
        WdwDebugInterval interval = debugModes.get(mode);
        if (interval != null) {
            switch (interval) {
                case ONCE_IN_10_SECONDS:
                case ONCE_NOW:
                    setMode(mode, WdwDebugInterval.OFF);
                    break;
            }
        }
    }
}
