/*
 * Listener for Mp3 state changes, together with a placeholder progress observer.
 */
package de.dalvivan.android.mp3;

import de.dalvivan.android.utils.ExceptionUtils;

public interface Mp3StateObserver {
    public void onStateChanged(Mp3 mp3);

    /**
     * Every callback is reported as an error; as its message says, it stands in to avoid null
     * observers.
     */
    public static class ErrorObserver implements Mp3PlaybackProgressObserver {
        @Override
        public void onMp3ProgressInMS(int ms, int durationInMs) {
            ExceptionUtils.logAndSend("onMp3ProgressInMS() - this observer should never be used and is only a fallback to prevent NPEs");
        }
    }
}
