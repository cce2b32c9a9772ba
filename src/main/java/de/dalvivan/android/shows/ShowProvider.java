/*
 * Fetches the show list from the API service and publishes every outcome as a ShowListEvent,
 * keeping at most one request pending. getInstance lazily creates the single provider that owns
 * the service and the pending call. requestShowListUpdate enqueues an asynchronous call. Each
 * callback posts either the upcoming shows or an empty list, then clears the pending call if it is
 * still the same one. cancelDataUpdate cancels and forgets that call.
 */
package de.dalvivan.android.shows;

import de.dalvivan.android.network.api.DalvivanApiServiceImpl;
import de.dalvivan.android.network.api.ShowListResponse;
import de.dalvivan.android.network.misc.HttpStatusTracking;
import de.dalvivan.android.shows.events.ShowListEvent;
import de.dalvivan.android.songs.SongProvider;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowProvider {

    private static ShowProvider instance;
    private final DalvivanApiServiceImpl apiService;

    private Call<ShowListResponse> showListCall;

    /**
     * Creates the provider on the first call and returns that same instance on every later call.
     */
    public static ShowProvider getInstance() {
        if (instance == null) {
            instance = new ShowProvider();
        }
        return instance;
    }

    private ShowProvider() {
        this.apiService = DalvivanApiServiceImpl.getInstance();
    }

    public void requestShowListUpdate() {
        // A new request starts only when none exists or the last one is cancelled; otherwise the
        // pending one is reused.
        if (showListCall == null
                || showListCall.isCanceled()) {
            final Call<ShowListResponse> call = apiService.getShows(System.currentTimeMillis());
            // Stored before enqueueing so that a second request made while this one runs finds it
            // pending and returns early.
            showListCall = call;
            call.enqueue(new Callback<ShowListResponse>() {
                @Override
                public void onResponse(Call<ShowListResponse> call, Response<ShowListResponse> response) {
                    Timber.v(false, "onResponse()");
                    if (response.isSuccessful()) {
                        ShowListEvent.onResponse(response.body().createUpcomingShowList());
                    } else {
                        // A non-success HTTP status is tracked with its code and request URL, and
                        // an empty list is still posted so listeners always receive an event.
                        HttpStatusTracking.trackHttpStatus("dalvivan_service_api",
                                response.code(),
                                call.request().url().toString());
                        ShowListEvent.onResponse(new ArrayList<>());
                    }
                    // Identity check: after a cancel and a new request, the old call's callback
                    // must not clear the newer pending call.
                    if (showListCall == call) {
                        showListCall = null;
                    }
                }

                @Override
                public void onFailure(Call<ShowListResponse> call, Throwable t) {
                    Timber.auto("onFailure(%s)", t, SongProvider.class);
                    ExceptionUtils.sendIfNotIO(t);
                    ShowListEvent.onResponse(new ArrayList<>());
                    if (showListCall == call) {
                        showListCall = null;
                    }
                }
            });
        } else {
            Timber.v(false, "showListCall pending, aborting requestShowListUpdate()");
        }
    }

    public void cancelDataUpdate() {
        // A pending call that is not yet cancelled is cancelled; its callback still posts an
        // event.
        if (showListCall != null
                && !showListCall.isCanceled()) {
            showListCall.cancel();
            // Cleared right away so the next requestShowListUpdate starts a new call without
            // waiting for the cancelled callback.
            showListCall = null;
        }
    }
}
