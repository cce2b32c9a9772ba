/*
 * Keeps a local copy of backend key/value settings in a preference file and refreshes it on
 * request. Callers read single values with tryGetRawValue, which goes straight to the preferences.
 * updateSettings schedules an UpdaterTask on a main-looper Handler after a delay, replacing any
 * task still waiting. When the task runs, it enqueues a Retrofit request through
 * RemoteSettingsService. The callback checks the response, merges the "configurations" map into
 * the preferences key by key, and posts one RemoteSettingsChangedEvent if any stored value was
 * added or changed. The updaterTask field is shared between updateSettings and the callbacks.
 */
package de.dalvivan.android.settings.remote;

import de.dalvivan.android.utils.TimeValueUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.PreferenceUtils;
import de.dalvivan.android.utils.Timber;

import java.net.HttpURLConnection;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Manages "remote" settings.
 * Remote settings are fetched from the backend and cached in local preferences,
 * so they can be updated without a new release.
 */
@Singleton
public class RemoteSettings {
    /**
     * Preference file name shared by reads in tryGetRawValue and writes in the update callback;
     * both must use the same name or reads miss the fetched values.
     */
    private static final String STORAGE_FILE_NAME = "remoteSettings";

    private final Context context;
    private final Handler handler;
    private RemoteSettingsService service;
    /**
     * Task waiting in the handler queue, or whose request is in flight; updateSettings uses it to
     * cancel a queued run, and the callbacks set it back to null.
     */
    private UpdaterTask updaterTask = null;

    /**
     * @param context Context for preference storage access
     */
    @Inject
    RemoteSettings(Context context, RemoteSettingsService service){
        this.context = context;
        this.service = service;
        // Uses the main looper rather than the calling thread's, so the constructor works on
        // threads that have no looper of their own.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the locally stored String value of the field that matches key.
     *
     * @param key The key as returned by backend.
     *
     * @return the String value if it's available, otherwise null.
     * You should always have a default value in the else case
     */
    public String tryGetRawValue( String key){
        Timber.v(false, "tryGetRawValue(%s)", key);
        // Reads the preference file on every call with no in-memory cache, so a value written by
        // the updater is visible on the next call.
        String remoteValue = PreferenceUtils.getString( key, STORAGE_FILE_NAME, context);

        // A null result is only logged as a warning and then returned unchanged, so each caller
        // must supply its own fallback.
        if(remoteValue == null){
            Timber.w(false, "tryGetRawValue(%s) | NULL", key);
        }
        Timber.d(false, "tryGetRawValue(%s) == %s", key, remoteValue);
        return remoteValue;
    }

    /**
     * Schedules an update for remote settings after a delay, replacing any pending one.
     * Makes a network request, then notifies listeners if changes to the settings occurred.
     */
    public void updateSettings(){
        Timber.d(false, "updateSettings()");

        // Acts as a debounce: calls at t=0s and t=10s leave one run, one
        // TimeValueUtils.THIRTY_SECONDS delay after t=10s. removeCallbacks only drops a task still
        // queued, not a request already enqueued.
        if (updaterTask != null){
            handler.removeCallbacks(updaterTask);
            Timber.v(false, "updateSettings() - cancel old pending task");
        }

        updaterTask = new UpdaterTask();
        handler.postDelayed(updaterTask, TimeValueUtils.THIRTY_SECONDS);

    }

    private class UpdaterTask implements Runnable{
        @Override
        public void run() {
            Timber.v(false, "updateSettings, run()");
            // Asynchronous; run returns at once and the outcome arrives in exactly one of the two
            // callbacks below.
            service.getSettings().enqueue(new Callback<Map<String, Map<String, String>>>() {

                @Override
                public void onResponse(Call<Map<String, Map<String, String>>> call, Response<Map<String, Map<String, String>>> response) {
                    // Any code other than 200, including other 2xx codes, is reported and leaves
                    // every stored value untouched.
                    if(response.code() != HttpURLConnection.HTTP_OK){
                        Timber.w("Non 200 response from %s", service.url);
                        ExceptionUtils.logAndSend("Could not update remote settings, status code: " + response.code() + " | " + response);
                        return;
                    }
                    Map<String, Map<String, String>> body = response.body();
                    if (body == null){
                        ExceptionUtils.logAndSend("empty body even though 200 response code");
                        return;
                    }
                    // Only the "configurations" entry is used; any other top-level entries of the
                    // body are ignored.
                    Map<String, String> remoteSettings = body.get("configurations");
                    if (remoteSettings == null){
                        ExceptionUtils.logAndSend("field configurations not found in response map");
                        return;
                    }
                    Timber.v(false, "response content valid");

                    // Example: stored {a:"1"}, received {a:"1", b:"2", c:""}; a is skipped as
                    // unchanged, b is written, and c is reported and skipped, so didChange is true
                    // and one event follows.
                    boolean didChange = false;
                    for (String key: remoteSettings.keySet()) {
                        String value = remoteSettings.get(key);
                        // Null or empty values are never written, so a blank server value cannot
                        // clear a setting that is already cached.
                        if(TextUtils.isEmpty(value)){
                            ExceptionUtils.logAndSend("Empty value for: " + key);
                            continue;
                        }
                        String oldValue = PreferenceUtils.getString( key, STORAGE_FILE_NAME, context);
                        // A stored empty string counts as unset, so it is overwritten and marks a
                        // change just like a missing key.
                        if(TextUtils.isEmpty(oldValue)){
                            didChange = true;
                            PreferenceUtils.setString( key, value, STORAGE_FILE_NAME, context);
                            Timber.d(false, "wrote %s | (was unset) | value: %s", key, value);
                        }else{
                            if(value.equals(oldValue)){
                                Timber.v(false, "%s | (no change) | value: %s", key, value);
                                continue;
                            }
                            PreferenceUtils.setString( key, value, STORAGE_FILE_NAME, context);
                            Timber.i(false, "wrote %s | (did change) | value: %s | old value: %s", key, value, oldValue);
                            didChange = true;
                        }
                    }
                    // At most one event per response, posted after all writes, so listeners that
                    // reread values see the whole new set.
                    if (didChange){
                        EventBusImpl.post(new RemoteSettingsChangedEvent());
                    }
                    updaterTask = null;
                }

                @Override
                public void onFailure(Call<Map<String, Map<String, String>>> call, Throwable t) {
                    // A failed call is not retried and stores nothing; clearing updaterTask lets
                    // the next updateSettings start from scratch.
                    ExceptionUtils.sendIfNotIO(t);
                    updaterTask = null;
                }
            });
        }
    }


}
