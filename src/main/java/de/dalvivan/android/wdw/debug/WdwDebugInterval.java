/*
 * Lists the timing choices for a debug mode. Each has a button label and builds the Runnable that
 * WdwDebugHelper posts on its Handler.
 */
package de.dalvivan.android.wdw.debug;

import android.os.Handler;

public enum WdwDebugInterval {
    OFF,
    ONCE_NOW,
    ONCE_IN_10_SECONDS,
    EACH_10_SEC,
    EACH_MINUTE;

    public String getButtonLabel() {
        switch (this) {
            case OFF:
                return "OFF";
            case ONCE_NOW:
                return "NOW";
            case ONCE_IN_10_SECONDS:
                return "IN 10 seconds";
            case EACH_10_SEC:
                return "EACH 10 seconds";
            case EACH_MINUTE:
                return "EACH 60 seconds";
            default:
                return "Missed Case";
        }
    }

    /**
     * The one-shot intervals get a Runnable that calls back once. The repeating intervals get one
     * that re-posts itself after each call, so cancelling it needs that same object. OFF falls to
     * the default branch and gets a Runnable that does nothing, so the result is never null.
     */
    Runnable createRunnable(final Handler handler,
                                   final WdwDebugMode wdwDebugMode,
                                   final WdwDebugInterface.InternalCallback callback) {
        Runnable runnable = null;
        switch (this) {
            case ONCE_NOW:
            case ONCE_IN_10_SECONDS:
                runnable = () -> callback.onModeExecute(wdwDebugMode);

                break;
            case EACH_10_SEC:
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onModeExecute(wdwDebugMode);
                        // reschedule the same runnable
                        handler.postDelayed(this, 10000);
                    }
                };

                break;
            case EACH_MINUTE:
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onModeExecute(wdwDebugMode);
                        // reschedule the same runnable
                        handler.postDelayed(this, 60000);
                    }
                };

                break;

            default:
                runnable = () -> {
                };
        }

        return runnable;
    }
}
