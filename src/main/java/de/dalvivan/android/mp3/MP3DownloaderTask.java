/*
 * Streams an HTTP response body into a local file on a background thread, reporting byte progress
 * and then telling a callback whether the download finished, failed or was cancelled.
 * doInBackground copies the stream chunk by chunk until the end of the stream or until cancel()
 * sets the abort flag. onProgressUpdate forwards each (bytes so far, content length) pair to the
 * callback. onPostExecute turns the boolean result plus the abort flag into a status. The remote
 * last-modified value is stored in user settings only after a complete download and is cleared
 * after a failure; running stays true from the start of background work until onPostExecute ends.
 */
package de.dalvivan.android.mp3;

import android.content.Context;
import android.os.AsyncTask;

import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

class MP3DownloaderTask extends AsyncTask<ResponseBody, Long, Boolean> {

    private final HotButtonType type;
    private File file;
    private Mp3FileCallback callback;
    /**
     * Written to user settings only after a complete, non-aborted download; the constructor logs
     * an error for 0 because -1 or a real timestamp is expected.
     */
    private final long lastModifiedRemote;
    private final Context context;
    private boolean running = false;
    /**
     * Set by cancel(); read before each read in doInBackground and again in onPostExecute to tell
     * a cancellation apart from a failure.
     */
    private boolean abort = false;

    MP3DownloaderTask(HotButtonType type, File file, Mp3FileCallback callback, long lastModifiedRemote, Context context) {
        this.type = type;
        this.callback = callback;
        this.file = file;
        this.lastModifiedRemote = lastModifiedRemote;
        this.context = context;
        if (lastModifiedRemote == 0)
            Timber.e("lastModifiedRemote should be -1 or valid timestamp, not 0");
    }

    @Override
    protected Boolean doInBackground(ResponseBody... responseBody) {
        running = true;

        // Only the first body is used; any further arguments are ignored.
        ResponseBody body = responseBody[0];
        Timber.i(false, "%s.MP3 download starting", type);
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buf = new byte[4096];
            // OkHttp reports -1 when the length is unknown; the value is passed through unchanged
            // to the log and to progress updates.
            long fileLength = body.contentLength();
            long total = 0;
            long lastLog = 0;
            int count;
            input = body.byteStream();
            output = new FileOutputStream(file);
            while (true) {
                // Checked before every read, so a cancel takes effect at the next chunk boundary,
                // after at most one more 4096-byte write.
                if (abort)
                    break;
                if ((count = input.read(buf)) == -1)
                    break;
                output.write(buf, 0, count);
                total += count;

                // Throttles the verbose log to about once per 5000 ms; lastLog starts at 0, so the
                // first chunk always logs.
                if (lastLog + 5000 < System.currentTimeMillis()) {
                    Timber.v(false, "%s.MP3 download: %d of %d", type, total, fileLength);
                    lastLog = System.currentTimeMillis();
                }
                // Sent after every chunk, e.g. after three full chunks the pair is (12288,
                // fileLength).
                publishProgress(total, fileLength);

                // Developer option: sleeps 500 ms per chunk, so a 1 MiB body of 256 full chunks
                // takes at least 128 s.
                if (DeveloperSettings.getInstance(context).isMP3SlowDownload()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            output.flush();
            // An aborted download leaves a partial file, which is deleted here; onPostExecute
            // deletes it again when reporting the cancel.
            if (abort) {
                file.delete();
                return false;
            } else {
                UserSettings.getInstance().setLastModified(context, type, lastModifiedRemote);
                Timber.i(false, "%s.MP3 download finished", type);
                return true;
            }
        } catch (Exception e) {
            if (e instanceof IOException)
                Timber.w(false, "%s.IOException during download", type);
            else
                ExceptionUtils.logAndSend(e);
        } finally {
            // Close errors are swallowed so they cannot change the result already decided above.
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // Expects exactly the two values sent by publishProgress: bytes written and total length.
        if (progress == null || progress.length <= 1) {
            ExceptionUtils.logAndSend("onProgressUpdate() | illegal argument");
        } else {
            callback.onDownloadProgress(progress[0], progress[1]);
        }
    }

    @Override
    protected void onPostExecute(Boolean downloadSucess) {
        if (downloadSucess) {
            callback.onDownloadStateChange(Mp3FileStatus.DOWNLOAD_FINISHED, context);
        } else {
            // A false result without abort is a real failure, so the stored last-modified value is
            // dropped before reporting it.
            if (!abort) {
                UserSettings.getInstance().clearLastModified(context, type);
                callback.onDownloadStateChange(Mp3FileStatus.DOWNLOAD_FAILED, context);
            } else {
                file.delete();
                callback.onDownloadStateChange(Mp3FileStatus.DOWNLOAD_CANCELLED, context);
            }
        }
        // Cleared only here, after the callback has been told the outcome.
        running = false;
    }

    /**
     * Only raises the flag; AsyncTask's own cancel is not called, so onPostExecute still runs with
     * false and reports DOWNLOAD_CANCELLED.
     */
    void cancel() {
        abort = true;
    }

    boolean isRunning() {
        return running;
    }

}
