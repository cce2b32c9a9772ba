/*
 * Fetches breaking news from the remote API service and caches the last successful response as
 * Gson JSON in its own preference file. getBreakingNews reads only that cache, so new data reaches
 * callers only after update() has stored it. update() allows one Retrofit call at a time, tracked
 * in breakingNewsUpdateCall, and each completion handler resets that field so a later update can
 * start. After a successful store, a BreakingNewsUpdateEvent is posted on the event bus so
 * listeners know to read the cache again.
 */
package de.dalvivan.android.breakingnews.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import de.dalvivan.android.breakingnews.BreakingNewsItem;
import de.dalvivan.android.breakingnews.BreakingNewsResponseMocker;
import de.dalvivan.android.breakingnews.BreakingNewsUpdateEvent;
import de.dalvivan.android.network.api.DalvivanApiServiceImpl;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.PreferenceUtils;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BreakingNewsApi {

    private static final String PREFERENCE_FILE = "BreakingNewsPreferences";
    private static final String KEY_BREAKING_NEWS_DATA = "Key_BreakingNews";

    private final DalvivanApiServiceImpl dalvivanApiService;
    private final Context context;
    /**
     * Request in flight; while it is non-null, update() does nothing, until onCallSuccess,
     * onCallError or onCallCancel sets it back to null.
     */
    private Call<BreakingNewsListResponse> breakingNewsUpdateCall;

    public BreakingNewsApi(Context context) {
        this.context = context;
        this.dalvivanApiService = DalvivanApiServiceImpl.getInstance();
    }

    /**
     * Returns an empty list rather than null when nothing usable is cached, so callers can iterate
     * without a null check.
     */
    ArrayList<BreakingNewsItem> getBreakingNews() {
        BreakingNewsListResponse response = tryGetFromStorage();
        if (response != null) {
            return response.createBreakingNewsList();
        }
        return new ArrayList<>();
    }

    private BreakingNewsListResponse tryGetFromStorage() {
        // The empty default is what the isEmpty check below treats as "nothing stored".
        String json = PreferenceUtils.getString(KEY_BREAKING_NEWS_DATA, "", PREFERENCE_FILE, context);
        if (TextUtils.isEmpty(json)) {
            Timber.d(false, "No BreakingNews stored");
            return null;
        }

        try {
            return new Gson().fromJson(json, BreakingNewsListResponse.class);
        } catch (Exception exception) {
            Timber.w(false, "Could not deserialize BreakingNews, clearing Data");
            clearData();
            return null;
        }
    }

    private void clearData() {
        PreferenceUtils.clear(PREFERENCE_FILE, context);
    }

    public void update() {
        // Guards against overlapping requests: a second call while one is pending returns at once.
        if (breakingNewsUpdateCall != null) {
            Timber.d(false, "update is running, abort");
            return;
        }

        breakingNewsUpdateCall = dalvivanApiService.getBreakingNews();
        breakingNewsUpdateCall.enqueue(new Callback<BreakingNewsListResponse>() {
            @Override
            public void onResponse(Call<BreakingNewsListResponse> call, Response<BreakingNewsListResponse> response) {
                if (call.isCanceled()) {
                    onCallCancel();
                }

                BreakingNewsListResponse breakingNewsListResponse;
                // With the developer test-JSON flag on, the network body is ignored and a mocked
                // response goes through the same checks and storage instead.
                if (DeveloperSettings.getInstance(context).useBreakingNewsTestJson()) {
                    breakingNewsListResponse = BreakingNewsResponseMocker.getMockedResponse(context);
                } else {
                    breakingNewsListResponse = response.body();
                }

                if (breakingNewsListResponse == null) {
                    Timber.e("breakingNewsListResponse == null");
                    onCallError();
                    return;
                }

                // A parsed body whose success flag is false counts as an error: nothing is stored,
                // the previous cache stays, and the HTTP status code is reported.
                if (!breakingNewsListResponse.isSuccess()) {
                    Timber.e("breakingNewsListResponse.isSuccess() == false");
                    ExceptionUtils.logAndSend("BreakingNews unexpected response code (" + response.code() + ")");
                    onCallError();
                    return;
                }

                // Storing comes before onCallSuccess posts its event, so listeners that read the
                // cache when the event arrives see the new data.
                store(breakingNewsListResponse);
                onCallSuccess();
            }

            @Override
            public void onFailure(Call<BreakingNewsListResponse> call, Throwable throwable) {
                // A cancelled call is only logged; any other failure is handed to
                // ExceptionUtils.sendIfNotIO before the call field is reset.
                if (call.isCanceled()) {
                    onCallCancel();
                } else {
                    ExceptionUtils.sendIfNotIO(throwable);
                    onCallError();
                }
            }
        });
    }

    private void store(BreakingNewsListResponse response) {
        Gson gson = new Gson();
        // The whole response is serialized, success flag and raw entries included, so
        // tryGetFromStorage can rebuild the same type.
        String json = gson.toJson(response);
        PreferenceUtils.setString(KEY_BREAKING_NEWS_DATA, json, PREFERENCE_FILE, context);
    }

    private void onCallSuccess() {
        Timber.d(false, "onCallSuccess()");
        breakingNewsUpdateCall = null;
        EventBusImpl.post(new BreakingNewsUpdateEvent());
    }

    private void onCallError() {
        Timber.d(false, "onCallError()");
        breakingNewsUpdateCall = null;
    }

    private void onCallCancel() {
        Timber.d(false, "onCallCancel()");
        breakingNewsUpdateCall = null;
    }

}
