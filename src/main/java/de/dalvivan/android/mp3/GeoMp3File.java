/*
 * Downloads an MP3 whose URL depends on the device location. checkForUpdate resets the cancel flag
 * and the search state, then reports DOWNLOAD_CREATE_URL. getUrlAsync asks LocationApiWrapper for
 * a position no older than the type's maximum age. A location received while SEARCHING becomes a
 * URL through createUrl, and checkForUpdate's lambda turns that URL into the call that
 * startDownload enqueues. locationState makes only the first location outcome of a search count.
 * canResume allows resuming only within a time window after the last 200 response.
 */
package de.dalvivan.android.mp3;

import de.dalvivan.android.utils.ConstantsDevelopment;
import android.content.Context;
import android.location.Location;

import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiCallback;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiWrapper;
import de.dalvivan.android.hotbuttons.shared.location.LocationErrorType;
import de.dalvivan.android.network.api.DalvivanApiServiceImpl;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeoMp3File extends Mp3FileBase {
    /**
     * 10 * 60 * 1000 = 600000 ms. canResume uses this value unless the developer setting swaps in
     * the shorter development constant.
     */
    private static final long RESUME_PLAYBACK_THRESHOLD = 10 * 60 * 1000L; // ten minutes
    private LocationSearchState locationState = LocationSearchState.IDLE;
    private final Mp3Settings settings;
    private boolean isCancelled;
    /**
     * Zero until the first 200 response, so canResume returns false before any download: the
     * current time minus 0 is far beyond either window.
     */
    private long lastStartedTimeMs = 0;

    public GeoMp3File(HotButtonType type, Mp3Settings settings) {
        super(type);
        this.settings = settings;
    }

    @Override
    void getUrlAsync(Context context, AsyncUrlCallback asyncUrlCallback) {
        Timber.d(false, "getUrlAsync()");
        LocationApiWrapper locationApiWrapper = new LocationApiWrapper(context);
        // Must be SEARCHING before startCall, because both callbacks act only in that state.
        setState(LocationSearchState.SEARCHING);
        locationApiWrapper.startCall(new LocationApiCallback() {
            @Override
            public void onLocationFound(Location location) {
                Timber.d(false, "onLocationFound() | location = %f/%f | %s", location.getLatitude(), location.getLongitude(), this);
                if (isCancelled) {
                    return;
                }
                // In SEARCHING, the first result moves the state to FINISHED or ERROR, so a second
                // onLocationFound for the same search is only logged.
                switch (locationState) {
                    case SEARCHING:
                        String url = createUrl(settings, location);
                        // createUrl returns null for every type other than TRAFFIC, which ends the
                        // search in ERROR.
                        if (url == null) {
                            setState(LocationSearchState.ERROR);
                            downloadStatusCallback(Mp3FileStatus.DOWNLOAD_FAILED, context);
                        } else {
                            setState(LocationSearchState.FINISHED);
                            asyncUrlCallback.onUrlReady(url);
                        }
                        break;
                    default:
                        Timber.w(false, "LocationFound ignored - wrong state = %s", locationState);
                }
            }

            @Override
            public void onNoLocationFound(LocationErrorType locationError) {
                Timber.w(false, "onNoLocationFound() | error = %s | locationSearchState = %s", locationError, locationState);
                if (isCancelled) {
                    return;
                }
                switch (locationState) {
                    case SEARCHING:
                        setState(LocationSearchState.ERROR);
                        // Besides the status callback, subscribers of the default EventBus are
                        // told that no location was found.
                        EventBus.getDefault().post(new NoLocationFoundEvent());
                        downloadStatusCallback(Mp3FileStatus.DOWNLOAD_FAILED, context);
                        break;
                    default:
                        Timber.w(false, "NoLocationFound ignored - wrong state = %s", locationState);
                }

                // This runs whatever the state is, so permission and location-service errors are
                // reported even when the outcome above was ignored. Other error types are only
                // logged.
                switch (locationError) {
                    case LOCATION_SERVICES_DISABLED:
                    case NO_LOCATION_SERVICES:
                    case NO_PERMISSION:
                        ExceptionUtils.logAndSend("Location Permission/Service Error " + locationError);
                        break;
                }
            }
        }, settings.getPosMaxAgeInMs(type));
    }

    @Override
    void checkForUpdate(Mp3FileCallback callback, Context context) {
        Timber.i(false, "checkForUpdate() | %s", this);
        this.callback = callback;
        isCancelled = false;
        // Clears the FINISHED or ERROR state left by the previous search; getUrlAsync then moves
        // it to SEARCHING.
        setState(LocationSearchState.IDLE);

        downloadStatusCallback(Mp3FileStatus.DOWNLOAD_CREATE_URL, context);
        getUrlAsync(context, (urlToDownload) -> {
            Timber.d(false, "onUrlReady() | %s", urlToDownload);
            call = DalvivanApiServiceImpl.getInstance().downloadMP3(urlToDownload);
            startDownload(context);
        });
    }

    @Override
    boolean canResume(Context context) {
        // With the developer setting off: a last 200 response 9 minutes ago (540000 ms) allows
        // resuming, and one 11 minutes ago (660000 ms) does not. Exactly 600000 ms still allows
        // it, because the check uses <=.
        long resumeTimeMs = DeveloperSettings.getInstance(context).shouldShortenInvalidTime() ? ConstantsDevelopment.SHORT_INVALID_TIME_GEO_MP3 : RESUME_PLAYBACK_THRESHOLD;
        Timber.d(false, "resumeCallback() firstPlayed: %d current: %d resumeTime: %d", lastStartedTimeMs, System.currentTimeMillis(), resumeTimeMs);
        return System.currentTimeMillis() - lastStartedTimeMs <= resumeTimeMs;

    }

    @Override
    protected void cancel() {
        isCancelled = true;
    }

    private void startDownload(final Context context) {
        Timber.d(false, "startDownload() | request %s | %s", call.request(), this);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isCancelled) {
                    return;
                }
                if (response.code() == 200) {
                    Timber.d(false, "Response 200 | %s", this);
                    // Stamped when the 200 response arrives, before downloadFile handles the body,
                    // so the resume window starts when the download starts.
                    lastStartedTimeMs = System.currentTimeMillis();
                    downloadFile(response.body(), -1, context);
                } else {
                    Timber.w(false, "response code %d | %s", response.code(), this);
                    downloadStatusCallback(Mp3FileStatus.DOWNLOAD_FAILED, context);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                if (isCancelled) {
                    return;
                }
                if (e instanceof IOException) {
                    Timber.w(false, "%s.IOException", type);
                } else {
                    Timber.e("%s.Exception | %s", type, e);
                    ExceptionUtils.send(e);
                }
                downloadStatusCallback(Mp3FileStatus.DOWNLOAD_FAILED, context);
            }
        });
    }

    private String createUrl(Mp3Settings settings, Location location) {
        switch (type) {
            case TRAFFIC:
                // Example: latitude 52.5 and longitude 13.4 give the type's configured URL
                // followed by "/lat/52.5/lng/13.4/mp3", using the default string form of a double.
                return settings.getUrl(type) + "/lat/" + location.getLatitude() + "/lng/" + location.getLongitude() + "/mp3";
            default:
                ExceptionUtils.logAndSend("No URL available for type " + type);
        }
        return null;
    }

    /**
     * All state changes go through here, so each transition is logged.
     */
    private void setState(LocationSearchState state) {
        Timber.v(false, "setLocationState(%s)", state);
        switch (state) {
            case IDLE:
                locationState = LocationSearchState.IDLE;
                break;
            case SEARCHING:
                locationState = LocationSearchState.SEARCHING;
                break;
            case ERROR:
                locationState = LocationSearchState.ERROR;
                break;
            case FINISHED:
                locationState = LocationSearchState.FINISHED;
                break;
        }
    }
}
