/*
 * Wraps an Android MediaPlayer for one hot-button audio file, moving it through prepare, start,
 * pause, resume and stop while keeping a progress task and its observer in step. play() sets the
 * data source and prepares; onPrepared then starts playback, records position and duration in an
 * Mp3Progress and launches a ProgressUpdaterTask that is given this player as its progress source.
 * pause, stop and completion stop the progress task, and resume starts a new one. isPrepared and
 * isPaused track states that isPlaying() cannot show, and errors reach the Mp3PlayerCallback.
 */
package de.dalvivan.android.mp3;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

class MP3Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, Mp3Progress.MP3ProgressCallback {

    private HotButtonType type;
    private final Mp3PlayerCallback callbacks;
    private String path;
    private final MediaPlayer mp3Player;
    private ProgressUpdaterTask progressUpdaterTask;
    private Mp3Progress mp3Progress;
    /**
     * Set in onPrepared and cleared by stop(); updateAndValidate reports invalid progress while it
     * is false.
     */
    private boolean isPrepared;
    /**
     * Needed because isPlaying() is false while paused, so stop() could not otherwise act on a
     * paused player.
     */
    private boolean isPaused;
    private Mp3PlaybackProgressObserver observer;

    MP3Player(Mp3PlayerCallback callbacks, HotButtonType type, String path) {
        this.type = type;
        this.callbacks = callbacks;
        this.path = path;
        Timber.d(false, "created mp3Player for file %s", path);
        mp3Player = new MediaPlayer();
        mp3Player.setLooping(false);
        mp3Player.setOnPreparedListener(this);
        mp3Player.setOnCompletionListener(this);
        mp3Player.setOnErrorListener(this);
        // An ErrorObserver serves as the default until setProgressObserver replaces it;
        // clearProgressObserver leaves it null.
        observer = new Mp3StateObserver.ErrorObserver();
        // Holds (-1, -1) until onPrepared records real position and duration.
        mp3Progress = new Mp3Progress(-1, -1);
    }

    /**
     * Also hands the observer to a task that already exists, so updates in flight switch to it at
     * once.
     */
    void setProgressObserver(Mp3PlaybackProgressObserver observer) {
        this.observer = observer;
        if (progressUpdaterTask != null) {
            progressUpdaterTask.setObserver(observer);
        }
    }

    void clearProgressObserver() {
        this.observer = null;
        if (progressUpdaterTask != null) {
            progressUpdaterTask.clearObserver();
        }
    }

    void play(Context context) {
        if (mp3Player.isPlaying()) {
            Timber.v(false, "%s.play() | already playing", type);
        } else {
            Timber.i(false, "%s.play()", type);
            try {
                // Prepares synchronously; playback is started in onPrepared, not here. A failure
                // clears the stored last-modified value, logs and reports onError.
                mp3Player.setDataSource(path);
                mp3Player.prepare();
                isPaused = false;
            } catch (Exception e) {
                UserSettings.getInstance().clearLastModified(context, type);
                ExceptionUtils.logAndSend(e);
                callbacks.onError();
            }
        }
    }

    void resume() {
        if (mp3Player.isPlaying()) {
            Timber.w(false, "%s.resume() ignored resume; mp3Player is already playing", type);
        } else {
            // Continues from the paused position without preparing again; a fresh progress task is
            // needed because pause() stopped the old one.
            mp3Player.start();
            isPaused = false;
            Timber.d(false, "%s.resume() | from %d ms", type, mp3Player.getCurrentPosition());
            initProgressUpdaterTask();
        }
    }

    void stop() {
        // Acts when playing or paused; in any other state the call is only logged.
        if (mp3Player.isPlaying() || isPaused) {
            Timber.d(false, "%s.stop()", type);
            mp3Player.stop();
            // reset() returns the player to its idle state so the next play() can set the data
            // source again, which is why isPrepared is cleared.
            mp3Player.reset();
            isPrepared = false;
            isPaused = false;
            stopProgressUpdates();
        } else {
            Timber.v(false, "%s.stop()| ignored, mp3Player.isPlaying() == false ", type);
        }
    }

    void pause() {
        if (mp3Player.isPlaying()) {
            Timber.d(false, "%s.pause()", type);
            mp3Player.pause();
            isPaused = true;
            stopProgressUpdates();
        } else {
            Timber.w(false, "%s.pause() | ignored | mp3Player is not playing", type);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Timber.d(false, "%s.onPrepared()", type);
        isPrepared = true;
        mp.start();
        // Caches position and duration right after starting so getters have values before the
        // first task update.
        mp3Progress.update(mp.getCurrentPosition(), mp.getDuration());

        initProgressUpdaterTask();

        if (observer != null) {
            // The observer first sees position 0 and the full duration.
            observer.onMp3ProgressInMS(0, mp3Player.getDuration());
        } else {
            Timber.d(false, "onPrepared() | observer == null | HOME not visible, starting playback anyway");
        }
    }

    /**
     * Replaces the previous task reference each time; the thread pool executor lets the task run
     * alongside other AsyncTasks instead of queuing behind them on the serial default.
     */
    private void initProgressUpdaterTask() {
        progressUpdaterTask = new ProgressUpdaterTask(MP3Player.this);
        if (observer != null) {
            progressUpdaterTask.setObserver(observer);
        }
        progressUpdaterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Timber.d(false, "%s.onCompletion()", type);
        // Reset puts the player back to idle so a later play() can set the data source again.
        mp.reset();
        stopProgressUpdates();
        callbacks.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Timber.w(false, "%s.onError(what = %d, extras = %d)", type, what, extra);
        // UNKNOWN and UNSUPPORTED are reported and marked handled; for any other code returning
        // false makes MediaPlayer call onCompletion.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                callbacks.onError();
                return true;
        }
        return false;
    }

    private void stopProgressUpdates() {
        if (progressUpdaterTask != null) {
            // Only a task that is still running is stopped; if none was ever created an error is
            // logged.
            if (progressUpdaterTask.isRunning()) {
                progressUpdaterTask.stop();
            }
        } else {
            Timber.e("stopProgressUpdates() - no task found, check logic");
        }
    }

    @Override
    public boolean updateAndValidate() {
        if (!isPrepared) {
            Timber.w(false, "%s.updateAndValidate() - called in wrong player state - progress invalid", type);
            return false;
        }
        // Refreshes the cache from the live player, then lets Mp3Progress decide whether the
        // values are usable.
        mp3Progress.update(mp3Player.getCurrentPosition(), mp3Player.getDuration());
        return mp3Progress.isValid();
    }

    @Override
    public int getCurrentPosition() {
        // Returns the cached value from the last update, not a live reading.
        return mp3Progress.getProgress();
    }

    @Override
    public int getDuration() {
        return mp3Progress.getDuration();
    }

    public void restoreFromDuckingVolume() {
        Timber.v(false, "restoreFromDuckingVolume()");
        // Full volume on both channels, undoing the 0.1 duck level.
        mp3Player.setVolume(1.0f, 1.0f);
    }

    public void reduceToDuckingVolume() {
        Timber.v(false, "reduceToDuckingVolume()");
        // Lowers both channels to 10 % while another audio source has focus.
        mp3Player.setVolume(0.1f, 0.1f);
    }
}
