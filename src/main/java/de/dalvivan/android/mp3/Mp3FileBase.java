/*
 * Holds the shared state for one hot-button MP3: a cache file path fixed per type, the in-flight
 * Retrofit call, the listener and the background download task. Subclasses supply the URL lookup,
 * the update check, the resume check and the cancel flag. After a successful check, a subclass
 * calls downloadFile with the response body. downloadFile recreates the cache file and hands the
 * writing to MP3DownloaderTask on the thread pool. cancelDownloadIfRunning raises the subclass
 * flag, reports DOWNLOAD_CANCELLED and then aborts the call and the task.
 */
package de.dalvivan.android.mp3;

import android.content.Context;
import android.os.AsyncTask;

import de.dalvivan.android.Application;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;

import static de.dalvivan.android.mp3.Mp3FileStatus.DOWNLOAD_CANCELLED;
import static de.dalvivan.android.mp3.Mp3FileStatus.DOWNLOAD_FAILED;
import static de.dalvivan.android.mp3.Mp3FileStatus.DOWNLOAD_RUNNING;

public abstract class Mp3FileBase {

    /**
     * Absolute path inside the app cache directory, set once by the constructor and used by delete
     * and downloadFile.
     */
    String localPath;
    /**
     * Null until a subclass starts a request; cancelDownloadIfRunning checks for null before
     * cancelling.
     */
    Call<ResponseBody> call;
    HotButtonType type;
    /**
     * Set by checkForUpdate; the methods here dereference it without a null check, so a check must
     * have run before they are used.
     */
    Mp3FileCallback callback;
    MP3DownloaderTask task;


    Mp3FileBase(HotButtonType type) {
        this.type = type;

        // A type not listed in the switch keeps this empty name, so localPath then ends in the
        // bare separator after the cache directory.
        String filename = "";

        switch (type) {
            case COMEDY:
                filename = "comedy.mp3";
                break;
            case NEWS:
                filename = "news.mp3";
                break;
            case WEATHER:
                filename = "weather.mp3";
                break;
            case TRAFFIC:
                filename = "traffic.mp3";
                break;
        }

        localPath = Application.getApplication().getCacheDir().getAbsolutePath() + File.separator + filename;
    }

    abstract void getUrlAsync(Context context, final AsyncUrlCallback asyncUrlCallback);
    abstract void checkForUpdate(Mp3FileCallback callback, Context context);
    abstract boolean canResume(Context context);
    protected abstract void cancel();

    interface AsyncUrlCallback {
        void onUrlReady(String url);
    }

    /**
     * Calls cancel() first so that subclass callbacks arriving later return silently. It then
     * tells the listener, cancels the HTTP call only if one exists and is not already cancelled,
     * and cancels the task if one was started.
     */
    void cancelDownloadIfRunning(final Context context) {
        Timber.v(false, "cancelDownloadIfRunning() | %s" , this);
        cancel();
        callback.onDownloadStateChange(DOWNLOAD_CANCELLED, context);

        if (call != null && !call.isCanceled()) {
            call.cancel();
        }

        if (task != null) {
            task.cancel();
        }
    }

    /**
     * A missing file is not an error; a false result from File.delete or any exception is logged
     * and sent, never thrown to the caller.
     */
    public void delete() {
        File mp3File;

        try {
            mp3File = new File(localPath);

            if (mp3File.exists()) {
                boolean result = mp3File.delete();

                if (!result) {
                    throw new Exception("delete() returned false");
                }
            }
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
        }

    }

    String getFilePath() {
        return localPath;
    }

    /**
     * Reports DOWNLOAD_RUNNING and then a progress of 0 out of the body's content length. OkHttp
     * gives -1 when that length is unknown.
     */
    void downloadFile(ResponseBody body, long lastModifiedRemote, Context context) {
        callback.onDownloadStateChange(DOWNLOAD_RUNNING, context);

        try {
            long size = body.contentLength();
            callback.onDownloadProgress(0, size);

            File mp3File = new File(localPath);

            // Replaces any existing file with a new empty one so that the task writes into a fresh
            // file; the delete result is not checked.
            if (mp3File.exists()) {
                mp3File.delete();
            }

            mp3File.createNewFile();

            task = new MP3DownloaderTask(type, mp3File, callback, lastModifiedRemote, context);

            // Uses the shared thread pool so the download does not queue behind other AsyncTasks
            // on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, body);

        } catch (Exception e) {
            // Any failure before the task starts, such as createNewFile throwing, ends as
            // DOWNLOAD_FAILED through the listener.
            ExceptionUtils.logAndSend(e);

            downloadStatusCallback(DOWNLOAD_FAILED, context);
        }
    }

    void downloadStatusCallback(Mp3FileStatus status, Context context) {

        Timber.i(false,"downloadStatusCallback() | %s"  , this);
        callback.onDownloadStateChange(status, context);

    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                "type=" + type +
                ", localPath='" + localPath + '\'' +
                '}';
    }

}
