/*
 * Keeps the logged-in user's traffic configuration as one JSON string in preferences and refreshes
 * it from the user service. update() and a visible HomeVisibilityChangedEvent start at most one
 * request at a time, and personalTrafficSettingsCall tracks it. When a request completes, it
 * either stores a new config, keeps the stored one, or sets lastCallFailed, and then clears the
 * call reference. A TrafficUpdateEvent is posted when loading starts and on success or error.
 * getTrafficConfig() reparses the stored string on every call and maps the missing cases to NONE,
 * ERROR or LOADING, while clear() empties the string and cancels a pending request.
 */
package de.dalvivan.android.hotbuttons.traffic.api.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;

import de.dalvivan.android.content.HomeVisibilityChangedEvent;
import de.dalvivan.android.hotbuttons.traffic.TrafficUpdateEvent;
import de.dalvivan.android.network.api.userservice.UserService;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.PreferenceUtils;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Provides the user's traffic configuration type:
 *
 * Logged out                        : |NONE
 * Stored configuration              : |LIVE, MAPVIEW or NONE
 * Nothing stored yet                : |LOADING
 *    EDGE CASE                      : |ERROR, if the last call failed and nothing is stored
 */
public class TrafficConfigApi
{
    /**
     * The whole config lives under this key as JSON produced by TrafficConfigObject.toJson().
     */
    private static final String KEY_PERSONALIZED_TRAFFIC_CONFIG = "trafficConfig";
    private static final String PREFERENCES = "TrafficConfig";

    private final Context context;
    /**
     * Only written and returned by getTrafficConfig(), so nothing reads it back later as a cache.
     */
    private TrafficConfigObject trafficConfigObject;
    /**
     * Non-null while a request is pending; it is the only guard updateIfNoneRunning() uses against
     * parallel requests.
     */
    private Call<TrafficConfigApiData> personalTrafficSettingsCall;
    /**
     * Reset when a request starts or finishes without error, and consulted only when nothing is
     * stored, to choose ERROR over LOADING.
     */
    private boolean lastCallFailed;

    public TrafficConfigApi(Context context)
    {
        this.context = context;
    }

    /**
     * Emptying the string makes getTrafficConfig() fall back to LOADING or ERROR, or NONE once
     * logged out. lastCallFailed is left as it is, and no event is posted.
     */
    public void clear()
    {
        Timber.v(false, "clearAndUpdate()");
        // TextUtils.isEmpty() works on get()
        PreferenceUtils.setString(KEY_PERSONALIZED_TRAFFIC_CONFIG, "", PREFERENCES, context);
        if (personalTrafficSettingsCall != null)
        {
            Timber.w(false, "clear() called during pending call, will try to cancel");
            personalTrafficSettingsCall.cancel();
            // Nulling here lets the next update() start a fresh request, and the cancelled call's
            // callback then finds a different reference in onCallCancel() and returns without
            // touching state.
            personalTrafficSettingsCall = null;
        }
    }

    /**
     * Requests the trafficConfig from the server if the user is logged in
     * and no request is running.
     */
    public void update()
    {
        if (!AuthenticationController.getInstance().isLoggedIn())
        {
            Timber.v(false, "update() - user not logged in, ignoring update() call");
            return;
        }

        Timber.d(false, "update()");
        updateIfNoneRunning();
    }

    public TrafficConfigObject getTrafficConfig()
    {
        // A logged-out user always gets NONE, whatever is stored; ensureConfigWasCleared() only
        // reports a leftover config.
        if (!AuthenticationController.getInstance().isLoggedIn())
        {
            ensureConfigWasCleared();
            Timber.v(false, "getTrafficConfig() | not logged in, returning NONE");
            return TrafficConfigObject.NONE();
        }
        // An unparsable stored string yields null exactly like an empty one.
        trafficConfigObject = tryGetTrafficConfig();
        if (trafficConfigObject == null)
        {
            // Example: nothing stored and the last response was a 500 gives ERROR; nothing stored
            // and a request pending or never started gives LOADING.
            if (lastCallFailed)
            {
                Timber.v(false, "getTrafficConfig() | lastCallFailed == true, returning ERROR");
                return TrafficConfigObject.ERROR();
            }

            Timber.v(false, "getTrafficConfig() | trafficConfigObject == null, returning LOADING");
            return TrafficConfigObject.LOADING();
        }
        return trafficConfigObject;
    }

    private void updateIfNoneRunning()
    {
        Timber.v(false, "updateIfNoneRunning()");
        // Every completion path nulls the reference, so only a null reference counts as "none running".
        if (personalTrafficSettingsCall == null)
        {
            executeUpdate();
        }
        else
        {
            Timber.v(false, "updateIfNoneRunning() || call in progress, ignoring update() request");
        }
    }

    private void executeUpdate()
    {
        Timber.v(false, "executeUpdate()");
        // Reset before posting, so listeners reacting to the event see LOADING rather than a stale
        // ERROR when nothing is stored.
        lastCallFailed = false;
        // set loading
        EventBusImpl.post(new TrafficUpdateEvent());

        // Assigned before enqueue, so update() calls arriving while this request is pending are
        // ignored.
        personalTrafficSettingsCall = UserService.getInstance().requestPersonalizedTrafficSettings();

        if (personalTrafficSettingsCall == null)
        {
            ExceptionUtils.logAndSend("could not create update call; abort requestUpdate");
            // run regular success stuff to remove loading state
            onCallSuccess();
            return;
        }

        personalTrafficSettingsCall.enqueue(new Callback<TrafficConfigApiData>()
        {
            @Override
            public void onResponse(Call<TrafficConfigApiData> call, Response<TrafficConfigApiData> response)
            {
                // Checked first, so a call cancelled by clear() never stores a config or changes
                // lastCallFailed.
                if (call.isCanceled())
                {
                    onCallCancel(call);
                    return;
                }
                // Any status other than 200, including other 2xx codes, is treated as an error.
                if (response.code() != 200)
                {
                    Timber.e("response.code() == %d", response.code());

                    onCallError();
                    return;
                }
                final TrafficConfigApiData data = response.body();
                if (data == null)
                {
                    Timber.e("response.code() == %d | but body == NULL", response.code());

                    onCallError();
                    return;
                }
                if (!data.isSuccess())
                {
                    Timber.e("response.code() == %d | but isSuccess() == false", response.code());

                    onCallError();
                    return;
                }
                // Null here means the data wrapper is missing or the payload is invalid, and it
                // ends in onCallError() below.
                final TrafficConfigObject newConfigObject = data.tryGetConfig();
                if (newConfigObject != null)
                {
                    Timber.d(false, "newConfigObject() | call result = %s", newConfigObject);

                    // Reparsed from preferences rather than taken from the field. equals()
                    // compares type and map id, so a MAPVIEW config with a new map id is stored,
                    // while an identical config posts no event.
                    final TrafficConfigObject currentConfigObject = tryGetTrafficConfig();
                    if (currentConfigObject == null)
                    {
                        store(newConfigObject);
                        onCallSuccess();
                    }
                    else if (!currentConfigObject.equals(newConfigObject))
                    {
                        store(newConfigObject);
                        onCallSuccess();
                    }
                    else {
                        // The config is the same, we only need to reset the flag
                        onCallFinishedNoAction();
                    }
                }
                else
                {
                    onCallError();
                }
            }

            @Override
            public void onFailure(Call<TrafficConfigApiData> call, Throwable t)
            {
                if (call.isCanceled())
                {
                    onCallCancel(call);
                }
                else if (t instanceof JsonParseException)
                {
                    // Example: if nothing is stored, the failure stores NONE and reports success,
                    // so getTrafficConfig() returns NONE instead of ERROR.
                    Timber.d(false, "onFailure() | which is not a failure, but a bad API, see TODO");
                    // an unparsable response counts as "no config" if nothing is stored yet
                    if (tryGetTrafficConfig() == null)
                    {
                        store(TrafficConfigObject.NONE());
                        onCallSuccess();
                    }
                    else
                    {
                        // A stored config survives a malformed response untouched, and no event is
                        // posted.
                        onCallFinishedNoAction();
                    }
                }
                else
                {
                    Timber.e("onFailure()");
                    ExceptionUtils.sendIfNotIO(t);

                    // ERROR only surfaces when nothing is stored; if a config is stored,
                    // getTrafficConfig() keeps returning it.
                    onCallError();
                }
            }
        });
    }

    /**
     * Posts no event and leaves lastCallFailed unchanged; a cancelled call that is no longer the
     * current one leaves a newer call's reference alone. clear() has normally nulled the
     * reference already, so a non-null one here is unexpected.
     */
    private void onCallCancel(Call<?> call)
    {
        // A stale callback must not clear the reference of a newer pending request.
        if (call != personalTrafficSettingsCall)
        {
            return;
        }
        if (personalTrafficSettingsCall != null)
        {
            ExceptionUtils.logAndSend("onCallCancel() - just curious if this can happen");
        }
        personalTrafficSettingsCall = null;
    }

    /**
     * Unlike onCallFinishedNoAction(), this posts an event so listeners can move from LOADING to
     * ERROR.
     */
    private void onCallError()
    {
        Timber.e("onCallError() - call failed, toggle flag to indicate error");
        lastCallFailed = true;
        personalTrafficSettingsCall = null;
        EventBusImpl.post(new TrafficUpdateEvent());
    }

    /**
     * Also reached without any request when the service cannot create a call, so the LOADING state
     * posted earlier is replaced.
     */
    private void onCallSuccess()
    {
        Timber.v(false, "onCallSuccess()");
        lastCallFailed = false;
        personalTrafficSettingsCall = null;
        EventBusImpl.post(new TrafficUpdateEvent());
    }

    /**
     * No event is posted because the stored config did not change, so listeners have nothing new
     * to read.
     */
    private void onCallFinishedNoAction()
    {
        Timber.v(false, "onCallFinishedNoAction()");
        lastCallFailed = false;
        personalTrafficSettingsCall = null;
    }

    /**
     * Returns null for both an empty and an unparsable preference, so callers cannot tell them
     * apart. A bad string is reported but stays stored.
     */
    private TrafficConfigObject tryGetTrafficConfig()
    {
        Timber.v(false, "tryGetTrafficConfig()");
        final String json = PreferenceUtils.getString(KEY_PERSONALIZED_TRAFFIC_CONFIG, "", PREFERENCES, context);
        try
        {
            if (!TextUtils.isEmpty(json))
            {
                Timber.v(false, "tryGetTrafficConfig() | will parse %s", json);
                return TrafficConfigObject.fromJson(json);
            }
            else
            {
                Timber.v(false, "tryGetTrafficConfig() | nothing stored");
                return null;
            }
        }
        catch (Exception e)
        {
            Timber.e("Could not parse: %s", json);
            ExceptionUtils.logAndSend(e);
        }
        return null;
    }

    private void store(TrafficConfigObject configObject)
    {
        // A null config writes nothing, which keeps the previous stored value.
        if (configObject == null)
        {
            ExceptionUtils.logAndSend("store(NULL)");
            return;
        }
        switch (configObject.getType())
        {
            case LOADING:
            case ERROR:
                // only reported, the object is stored anyway
                ExceptionUtils.logAndSend("store() | Attempt to store loading or error, not valid in current flow");
                break;
            default:
                break;
        }
        Timber.v(false, "store(%s)", configObject);
        // Overwrites the single stored string; only one config is kept per preferences file.
        PreferenceUtils.setString(KEY_PERSONALIZED_TRAFFIC_CONFIG, configObject.toJson(), PREFERENCES, context);
    }

    /**
     * Runs on an EventBus background thread. A visible home screen triggers a refresh that passes
     * through the same single-request guard as update().
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppForeground(HomeVisibilityChangedEvent event)
    {
        if (event.isVisible)
        {
            if (!AuthenticationController.getInstance().isLoggedIn())
            {
                Timber.d(false, "onAppForeground() | not logged in, no action");
                return;
            }

            Timber.d(false, "onAppForeground() | calling updateIfNoneRunning()");
            updateIfNoneRunning();
        }
    }

    /**
     * Only reports the leftover config; it neither clears it nor changes what getTrafficConfig()
     * returns.
     */
    private void ensureConfigWasCleared()
    {
        if (tryGetTrafficConfig() != null)
        {
            Timber.e("Logging out should clear the trafficConfigObject - so this state, a logged out user with a config is an error");
            ExceptionUtils.logAndSend("Check logic flow");
        }
    }

}
