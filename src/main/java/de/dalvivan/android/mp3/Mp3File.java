/*
 * Checks whether the remote MP3 for one hot-button type has changed and, if it has, passes the
 * response body to the base class download. checkForUpdate stores the listener and reports
 * DOWNLOAD_CHECKING. It takes the URL synchronously from Mp3Settings, enqueues a Retrofit request
 * and compares the server's Last-Modified header with the time stored in UserSettings for this
 * type. cancel() only sets isCancelled, which makes both Retrofit callbacks return without
 * reporting anything. The request is stored in the base class field call so that
 * cancelDownloadIfRunning can abort it.
 */
package de.dalvivan.android.mp3;

import android.content.Context;

import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.network.api.DalvivanApiServiceImpl;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;

import static de.dalvivan.android.mp3.Mp3FileStatus.DOWNLOAD_CHECKING;
import static de.dalvivan.android.mp3.Mp3FileStatus.DOWNLOAD_FAILED;
import static de.dalvivan.android.mp3.Mp3FileStatus.UP_TO_DATE;

public class Mp3File extends Mp3FileBase {

    /**
     * Supplies the download URL for each type; getUrlAsync reads it on every check, so a changed
     * remote setting takes effect on the next check.
     */
    private final Mp3Settings mp3Settings;
    /**
     * Reset at the start of each checkForUpdate and set by cancel(); both Retrofit callbacks test
     * it first.
     */
    private boolean isCancelled;

    public Mp3File(HotButtonType type, Mp3Settings mp3Settings) {
        super(type);
        this.mp3Settings = mp3Settings;
    }

    @Override
    void getUrlAsync(final Context context, final Mp3FileBase.AsyncUrlCallback callback) {
        callback.onUrlReady(mp3Settings.getUrl(type));
    }

    @Override
    void checkForUpdate(final Mp3FileCallback callback, final Context context) {

        Timber.i(false, "checkForUpdate() | %s",this);
        // Kept in the shared base field so that downloadFile, downloadStatusCallback and
        // cancelDownloadIfRunning report to the same listener.
        this.callback = callback;
        // Clears a cancel left over from an earlier check, which would otherwise silence this
        // check's results.
        isCancelled = false;
        this.callback.onDownloadStateChange(DOWNLOAD_CHECKING, context);

        getUrlAsync(context, new AsyncUrlCallback() {
            @Override
            public void onUrlReady(String url) {
                // Assigned to the shared field so that cancelDownloadIfRunning can cancel this
                // request while it is in flight.
                call = DalvivanApiServiceImpl.getInstance().downloadMP3(url);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (isCancelled) {
                            return;
                        }

                        Timber.d(false, "checkForUpdate(): onResponse() | %s" , this);

                        // Only status 200 is treated as success; any other code reports
                        // DOWNLOAD_FAILED and nothing is downloaded.
                        if (response.code() == 200) {
                            // Stored modification time for this type, in epoch milliseconds, as
                            // compared below.
                            long lastModifiedLocal = UserSettings.getInstance().getLastModified(context, Mp3File.this.type);
                            // Stays 0 when parsing throws, which the warning below detects.
                            long lastModifiedRemote = 0;
                            final String lastModified = response.headers().get("Last-Modified");

                            try {
                                // Pattern for HTTP-style dates with day and month names and a
                                // zone; Locale.US makes those English names parse whatever the
                                // device locale is.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z"
                                        , Locale.US);
                                lastModifiedRemote = simpleDateFormat.parse(lastModified).getTime();
                            } catch (Exception e) {
                                ExceptionUtils.logAndSend(e + " lastModified == " + lastModified);
                                callback.onDownloadStateChange(DOWNLOAD_FAILED, context);
                            }

                            if (lastModifiedRemote <= 0L) {
                                Timber.w("Could not parse last modified from header: %s" ,lastModified);
                            }

                            // Any difference, newer or older, counts as changed; the remote time
                            // is passed on so that the download can record it.
                            if (lastModifiedRemote != lastModifiedLocal) {
                                Timber.d(false, "lastModifiedRemote != lastModifiedLocal | file changed | %s", this);
                                downloadFile(response.body(), lastModifiedRemote, context);

                            } else {
                                // Equal times mean the cached file is current, so the listener
                                // gets UP_TO_DATE and no download starts.
                                Timber.v(false, "lastModifiedRemote == lastModifiedLocal | file unchanged | %s", this);
                                callback.onDownloadStateChange(UP_TO_DATE, context);
                            }

                        } else {
                            Timber.w(false, "response code %d | %s", response.code(),this);
                            callback.onDownloadStateChange(DOWNLOAD_FAILED, context);
                        }
                    }


                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {

                        if (isCancelled) {
                            return;
                        }

                        Timber.d(false, "checkForUpdate(): onFailure() | %s",this);

                        // An IOException is only logged as a warning; any other throwable is also
                        // sent through ExceptionUtils. Both paths end with DOWNLOAD_FAILED.
                        if (t instanceof IOException) {
                            Timber.w(false, "%s.IOException during check for date | %s" , Mp3File.this.type, this);
                        } else {
                            Timber.e("%s.Exception during check for date | %s | %s" , Mp3File.this.type, t, this);
                            ExceptionUtils.send(t);
                        }

                        callback.onDownloadStateChange(DOWNLOAD_FAILED, context);
                    }
                });
            }
        });
    }

    @Override
    boolean canResume(Context context) {
        return true;
    }

    @Override
    protected void cancel() {
        // Only raises the flag; aborting the request and the download task is left to
        // cancelDownloadIfRunning in the base class.
        isCancelled = true;
    }
}
