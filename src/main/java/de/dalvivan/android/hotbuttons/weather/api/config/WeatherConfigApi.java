/*
 * Fetches the user's personalised weather configuration over Retrofit and keeps it as JSON in
 * shared preferences. getWeatherConfig always answers from that stored copy and never from the
 * response directly. personalWeatherSettingsCall is non-null while a request is in flight, and
 * updateIfNoneRunning uses that to drop overlapping requests. lastCallFailed decides between ERROR
 * and LOADING when nothing usable is stored. A success or error completion posts a
 * WeatherUpdateEvent; a cancel or an unchanged result does not.
 */
package de.dalvivan.android.hotbuttons.weather.api.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;

import de.dalvivan.android.content.HomeVisibilityChangedEvent;
import de.dalvivan.android.hotbuttons.weather.WeatherUpdateEvent;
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

public class WeatherConfigApi {

    /**
     * Name of the preferences file and the key under which the config JSON is stored.
     */
    private static final String PREFERENCES = "WeatherConfig";
    private static final String KEY_PERSONALIZED_WEATHER_CONFIG = "weatherConfig";

    private final Context context;

    private WeatherConfigObject weatherConfigObject;

    /**
     * The current request, or null when none is running. It is cleared by every completion path
     * and by clear().
     */
    private Call<WeatherConfigApiData> personalWeatherSettingsCall;

    /**
     * Set by a failed request and reset when a new request starts or one completes without error.
     */
    private boolean lastCallFailed;

    public WeatherConfigApi(Context context) {
        this.context = context;
    }

    /**
     * Writing an empty string makes tryGetWeatherConfig return null afterwards. Once the cancelled
     * call reports back, onCallCancel sees that it is no longer the current call and ignores it.
     */
    public void clear() {
        Timber.v(false, "clearAndUpdate()");
        PreferenceUtils.setString(KEY_PERSONALIZED_WEATHER_CONFIG, "", PREFERENCES, context);
        if (personalWeatherSettingsCall != null) {
            Timber.w(false, "clear() called during pending call, will try to cancel");
            personalWeatherSettingsCall.cancel();
            personalWeatherSettingsCall = null;
        }
    }

    /**
     * Logged-out users never start a request.
     */
    public void update() {
        if (AuthenticationController.getInstance().isLoggedIn()) {
            Timber.d(false, "update()");
            updateIfNoneRunning();
        } else {
            Timber.v(false, "update() - user not logged in, ignoring update() call");
        }
    }

    /**
     * Decision order: logged out returns NONE; a stored, parseable config is returned as is;
     * nothing stored after a failed call returns ERROR; otherwise LOADING is returned. Example:
     * right after clear() with lastCallFailed false, the result is LOADING.
     */
    public WeatherConfigObject getWeatherConfig() {
        if (!AuthenticationController.getInstance().isLoggedIn()) {
            ensureConfigWasCleared();
            Timber.v(false, "getWeatherConfig() | not logged in, returning NONE");
            return WeatherConfigObject.NONE();
        }
        weatherConfigObject = tryGetWeatherConfig();
        if (weatherConfigObject == null) {
            if (lastCallFailed) {
                Timber.v(false, "getWeatherConfig() | lastCallFailed == true, returning ERROR");
                return WeatherConfigObject.ERROR();
            }
            Timber.v(false, "getWeatherConfig() | weatherConfigObject == null, returning LOADING");
            return WeatherConfigObject.LOADING();
        }
        return weatherConfigObject;
    }

    private void updateIfNoneRunning() {
        Timber.v(false, "updateIfNoneRunning()");
        // Every completion path nulls the reference, so only a null reference counts as "none running".
        if (personalWeatherSettingsCall != null) {
            Timber.v(false, "updateIfNoneRunning() || call in progress, ignoring update() request");
            return;
        }
        executeUpdate();
    }

    private void executeUpdate() {
        Timber.v(false, "executeUpdate()");
        // Resetting the flag before the request starts means the UI shows LOADING rather than
        // ERROR while a retry is in flight.
        lastCallFailed = false;
        EventBusImpl.post(new WeatherUpdateEvent(WeatherUpdateEvent.Source.WEATHER_CONFIG_API_EXECUTE_UPDATE));

        personalWeatherSettingsCall = UserService.getInstance().requestPersonalizedWeatherSettings();
        // When no call can be built, the request is finished as a success, so the reference is
        // cleared and no error is counted.
        if (personalWeatherSettingsCall == null) {
            ExceptionUtils.logAndSend("could not create update call; abort requestUpdate");
            onCallSuccess();
            return;
        }

        personalWeatherSettingsCall.enqueue(new Callback<WeatherConfigApiData>() {
            @Override
            public void onResponse(Call<WeatherConfigApiData> call, Response<WeatherConfigApiData> response) {
                if (call.isCanceled()) {
                    WeatherConfigApi.this.onCallCancel(call);
                    return;
                }
                // Only status 200 is accepted. Any other code, including other 2xx codes, counts
                // as an error.
                if (response.code() != 200) {
                    Timber.e("response.code() == %d", response.code());
                    WeatherConfigApi.this.onCallError();
                    return;
                }
                WeatherConfigApiData body = response.body();
                if (body == null) {
                    Timber.e("response.code() == %d | but body == NULL", response.code());
                    WeatherConfigApi.this.onCallError();
                    return;
                }
                if (!body.isSuccess()) {
                    Timber.e("response.code() == %d | but isSuccess() == false", response.code());
                    WeatherConfigApi.this.onCallError();
                    return;
                }
                WeatherConfigObject newConfigObject = body.tryGetConfig();
                if (newConfigObject != null) {
                    Timber.d(false, "newConfigObject() | call result = %s", newConfigObject);
                    // The new config is stored, and a success event posted, only when nothing is
                    // stored or it differs by equals(). An identical config finishes without
                    // posting an event, so errorCount is not reset.
                    WeatherConfigObject storedConfig = tryGetWeatherConfig();
                    if (storedConfig == null) {
                        store(newConfigObject);
                        onCallSuccess();
                    } else if (!storedConfig.equals(newConfigObject)) {
                        store(newConfigObject);
                        onCallSuccess();
                    } else {
                        onCallFinishedNoAction();
                    }
                } else {
                    onCallError();
                }
            }

            @Override
            public void onFailure(Call<WeatherConfigApiData> call, Throwable t) {
                if (call.isCanceled()) {
                    onCallCancel(call);
                    return;
                }
                // A response that cannot be parsed is treated as "no weather configured", but only
                // when nothing is stored yet. An existing stored config is kept.
                if (t instanceof JsonParseException) {
                    Timber.d(false, "onFailure() | which is not a failure, but a bad API, see TODO");
                    // TODO malformed json is treated as "no weather configured" for now
                    WeatherConfigObject storedConfig = tryGetWeatherConfig();
                    if (storedConfig == null) {
                        store(WeatherConfigObject.NONE());
                        onCallSuccess();
                    } else {
                        onCallFinishedNoAction();
                    }
                } else {
                    Timber.e("onFailure()");
                    ExceptionUtils.sendIfNotIO(t);
                    onCallError();
                }
            }
        });
    }

    /**
     * The existing comment covers a stale call. When the call is the current one, the reference is
     * non-null here, so the report below always fires before the reference is cleared.
     */
    private void onCallCancel(Call<?> call) {
        // A cancelled call that is no longer the current one leaves a newer call's reference alone.
        if (call != personalWeatherSettingsCall) {
            return;
        }
        if (personalWeatherSettingsCall != null) {
            ExceptionUtils.logAndSend("onCallCancel() - just curious if this can happen");
        }
        personalWeatherSettingsCall = null;
    }

    /**
     * Clearing the reference lets the next update() start a new request. getWeatherConfig then
     * returns ERROR until something is stored.
     */
    private void onCallError() {
        Timber.e("onCallError() - call failed, toggle flag to indicate error");
        lastCallFailed = true;
        personalWeatherSettingsCall = null;
        EventBusImpl.post(new WeatherUpdateEvent(WeatherUpdateEvent.Source.WEATHER_CONFIG_API_ON_CALL_ERROR));
    }

    private void onCallSuccess() {
        Timber.v(false, "onCallSuccess()");
        lastCallFailed = false;
        personalWeatherSettingsCall = null;
        EventBusImpl.post(new WeatherUpdateEvent(WeatherUpdateEvent.Source.WEATHER_CONFIG_API_ON_CALL_SUCCESS));
    }

    private void onCallFinishedNoAction() {
        Timber.v(false, "onCallFinishedNoAction()");
        lastCallFailed = false;
        personalWeatherSettingsCall = null;
    }

    /**
     * Returns null for an empty stored string, for the old format, and for any parse exception. So
     * null means "nothing usable", which getWeatherConfig turns into LOADING or ERROR.
     */
    private WeatherConfigObject tryGetWeatherConfig() {
        Timber.v(false, "tryGetWeatherConfig()");
        String storedConfig = PreferenceUtils.getString(KEY_PERSONALIZED_WEATHER_CONFIG, "", PREFERENCES, context);
        try {
            if (!TextUtils.isEmpty(storedConfig)) {
                // configs stored without a location wrapper are in the old format and are ignored
                if (storedConfig.toLowerCase().contains("locationwrapper")) {
                    return WeatherConfigObject.fromJson(storedConfig);
                } else {
                    Timber.v(false, "tryGetWeatherConfig() | old config: %s", storedConfig);
                }
            }
            return null;
        } catch (Exception e) {
            Timber.e("Could not parse: %s", storedConfig);
            ExceptionUtils.logAndSend(e);
            return null;
        }
    }

    /**
     * A null value is reported and not stored. LOADING and ERROR are only reported by the switch
     * and are still written below.
     */
    private void store(WeatherConfigObject weatherConfigObject) {
        if (weatherConfigObject == null) {
            ExceptionUtils.logAndSend("store(NULL)");
            return;
        }
        switch (weatherConfigObject.getType()) {
            case LOADING:
            case ERROR:
                ExceptionUtils.logAndSend("store() | Attempt to store loading or error, not valid in current flow");
                break;
            default:
                break;
        }
        Timber.v(false, "store(%s)", weatherConfigObject);
        PreferenceUtils.setString(KEY_PERSONALIZED_WEATHER_CONFIG, weatherConfigObject.toJson(), PREFERENCES, context);
    }

    /**
     * Runs in addition to WeatherController's visibility handler; it calls updateIfNoneRunning
     * directly, after its own login check.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppForeground(HomeVisibilityChangedEvent event) {
        if (event.isVisible) {
            if (AuthenticationController.getInstance().isLoggedIn()) {
                Timber.d(false, "onAppForeground() | calling updateIfNoneRunning()");
                updateIfNoneRunning();
            } else {
                Timber.d(false, "onAppForeground() | not logged in, no action");
            }
        }
    }

    /**
     * Only reports a config still stored after logout. It neither removes it nor changes the NONE
     * result.
     */
    private void ensureConfigWasCleared() {
        WeatherConfigObject storedConfig = tryGetWeatherConfig();
        if (storedConfig != null) {
            Timber.e("Logging out should clear the weatherConfigObject - so this state, a logged out user with a config is an error");
            ExceptionUtils.logAndSend("Check logic flow");
        }
    }
}
