/*
 * Runs a one-shot 10-second timeout on a background thread and, unless it is cancelled first,
 * reports NO_LOCATION_FOUND to the callback given to startWatchdog. startWatchdog records the
 * deadline and builds the timeout runnable, then startMonitoringThread interrupts any earlier
 * thread and starts a new one that polls the clock. cancelWatchdog interrupts the current thread.
 * The fields are written on the caller's thread and read on the monitoring thread.
 */
package de.dalvivan.android.hotbuttons.shared.location;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.TimeValueUtils;

public class LocationWatchdog implements LocationConstants {

    /**
     * Rebuilt on each start; the monitoring thread reads this field only once the deadline passes,
     * so it runs whichever runnable was set last.
     */
    private Runnable timeoutRunnable;
    private Thread monitoringThread;

    private long timestampStarted;
    /**
     * Wall-clock milliseconds, always start plus 10000; for example a start of 1000 gives a
     * deadline of 11000.
     */
    private long timestampTimeout;

    void startWatchdog(LocationApiCallback callback) {
        timestampStarted = System.currentTimeMillis();
        timestampTimeout = timestampStarted + 10000L;

        timeoutRunnable = new LocationWatchdogRunnable(callback);

        startMonitoringThread();
    }

    private void startMonitoringThread() {
        // One watchdog per instance: restarting interrupts the previous thread, so its sleep
        // throws and it returns without firing.
        if (monitoringThread != null) {
            monitoringThread.interrupt();
        }

        monitoringThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls in 500 ms steps, so firing can lag the deadline by up to about 500 ms; a
                // 10-second window takes about 20 sleeps.
                while (System.currentTimeMillis() < timestampTimeout) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Timber.v(false, "interrupted - aborting execution");
                        return;
                    }
                }

                // Catches an interrupt that arrives after the last sleep returned but before
                // firing, when no sleep is left to throw.
                if (Thread.currentThread().isInterrupted()) {
                    Timber.v(false, "interrupted - aborting execution");
                    return;
                }

                Timber.w(false, "Watchdog trigger, calling timeout runnable after: %s", TimeValueUtils.forLogFromStartedTimestamp(timestampStarted));
                // Exceptions from the callback are logged and sent rather than escaping and ending
                // the thread uncaught.
                try {
                    timeoutRunnable.run();
                } catch (Exception e) {
                    ExceptionUtils.logAndSend(e);
                }
            }
        });

        monitoringThread.start();
    }

    void cancelWatchdog() {
        if (monitoringThread != null) {
            monitoringThread.interrupt();
        } else {
            // Reached only when cancel comes before any start; once a thread has been stored,
            // every later cancel interrupts it, which has no effect if it has already finished.
            ExceptionUtils.logAndSend("No watchdog active, check calling code");
        }
    }

    private class LocationWatchdogRunnable implements Runnable {

        private LocationApiCallback callback;

        private LocationWatchdogRunnable(LocationApiCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            this.callback.onNoLocationFound(LocationErrorType.NO_LOCATION_FOUND);
        }
    }

}
