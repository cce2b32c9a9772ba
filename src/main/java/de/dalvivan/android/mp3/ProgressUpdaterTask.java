/*
 * Polls playback progress about every 250 ms on a background thread until stop() is called. Each
 * tick is published to the UI thread, where the callback first refreshes and validates its values.
 * If they are valid and an observer is attached, the position and duration go to that observer.
 * The observer can be swapped or cleared while the task runs; with none attached, ticks are only
 * logged.
 */
package de.dalvivan.android.mp3;

import android.os.AsyncTask;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class ProgressUpdaterTask extends AsyncTask<Void, Void, Void> {

    private static final int PROGRESS_UPDATE_INTERVAL = 250; // ms

    private Mp3Progress.MP3ProgressCallback mp3ProgressCallbacks;
    private Mp3PlaybackProgressObserver mp3PlaybackProgressObserver;
    /**
     * Set by stop(); the loop sees it at its next check, at most one sleep interval later.
     */
    private boolean isStopped;

    /**
     * True from the start of doInBackground until the loop exits, which lets callers tell whether
     * polling is still active.
     */
    private boolean isRunning;

    ProgressUpdaterTask(Mp3Progress.MP3ProgressCallback mp3ProgressCallbacks) {
        this.mp3ProgressCallbacks = mp3ProgressCallbacks;
    }

    @SuppressWarnings("ALL")
    public void clearObserver(){this.mp3PlaybackProgressObserver = null;}
    public void setObserver(Mp3PlaybackProgressObserver mp3PlaybackProgressObserver){this.mp3PlaybackProgressObserver = mp3PlaybackProgressObserver;}

    @Override
    protected Void doInBackground(Void... params) {

        isRunning = true;

        // Exceptions, including an interrupted sleep, are logged and the loop continues, so only
        // isStopped ends it.
        while (!isStopped) {
            try {
                // Carries no values; onProgressUpdate reads everything from the callbacks on the
                // UI thread.
                publishProgress();
                Thread.sleep(PROGRESS_UPDATE_INTERVAL);
            } catch (Exception e) {
                ExceptionUtils.logAndSend(e);
            }
        }
        isRunning = false;
        return null;
    }

    public void stop() {
        this.isStopped = true;
    }
    public boolean isRunning() {
        return this.isRunning;
    }

    @Override protected void onProgressUpdate(Void... values) {
        try {

            if (mp3PlaybackProgressObserver != null)
            {
                // Runs before the getters so that they return the refreshed values; a false result
                // skips this tick for the observer.
                if (mp3ProgressCallbacks.updateAndValidate()) {

                    mp3PlaybackProgressObserver.onMp3ProgressInMS(mp3ProgressCallbacks.getCurrentPosition(), mp3ProgressCallbacks.getDuration());
                }
            } else {
                Timber.v(false,"onProgressUpdate(%d) | no observer attached", mp3ProgressCallbacks.getCurrentPosition());
            }

        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
        }
    }
}
