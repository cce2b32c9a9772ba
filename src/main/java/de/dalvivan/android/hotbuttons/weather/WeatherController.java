/*
 * Turns the stored weather configuration into UI data, schedules refreshes, and reacts to bus
 * events by clearing or refreshing the configuration and the data provider. The configuration type
 * picks the result: LOADING, ERROR and NONE map straight to fixed UI states, while LIVE and FIXED
 * are handed to the data provider. Events from login, retry, home visibility and the hybrid layout
 * closing all lead to configApi.update() or configApi.clear(). errorCount is the one piece of
 * mutable state here. handleWeatherUpdateEvent raises or resets it, and showError reads and resets
 * it. Dependency injection must finish in the constructor before any injected field is touched.
 */
package de.dalvivan.android.hotbuttons.weather;

import android.content.Context;
import android.os.Handler;

import de.dalvivan.android.content.HomeVisibilityChangedEvent;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiChangedEvent;
import de.dalvivan.android.hotbuttons.shared.location.remote.WeatherGeoSettings;
import de.dalvivan.android.hotbuttons.weather.api.WeatherApiClearReason;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherConfigApi;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherConfigObject;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherType;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherDataProvider;
import de.dalvivan.android.hotbuttons.weather.debug.WeatherDebugInformation;
import de.dalvivan.android.hotbuttons.weather.ui.WeatherUiData;
import de.dalvivan.android.hybrid.events.HybridLayoutClosedEvent;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.network.oauth.LoginStatusChangedEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * This class handles the calls to {@link WeatherConfigApi} (which creates the {@link WeatherConfigObject}) and
 * the {@link WeatherDataProvider} which creates the {@link WeatherUiData} based on the
 * {@link WeatherConfigApi}'s return value.
 */
public class WeatherController {

    /**
     * Number of consecutive failures. Success sources reset it to 0, error sources add one, and
     * showError resets it once it passes the threshold.
     */
    private int errorCount = 0;

    private final Context context;

    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that runs the constructor; that thread must have a Looper.
     */
    private final Handler updateHandler;
    /**
     * A single runnable instance, so removeCallbacks in startUpdateTimer can cancel a pending run.
     * It only calls update() and never reschedules itself.
     */
    private final Runnable updateRunnable;
    @Inject
    WeatherConfigApi configApi;
    @Inject
    WeatherDataProvider weatherDataProvider;
    @Inject
    WeatherGeoSettings weatherGeoSettings;
    @Inject
    WeatherDebugInformation debugInformation;

    public WeatherController(Context context) {
        // Must run first: weatherGeoSettings, configApi and weatherDataProvider are all used later
        // in this constructor and would still be null otherwise.
        DaggerSingleton.get(context).weatherComponent.inject(this);
        this.context = context;
        debugInformation = new WeatherDebugInformation();
        debugInformation.log(context);
        weatherGeoSettings.logIfEnabled();
        updateHandler = new Handler();
        updateRunnable = () -> {
            Timber.v(false, "Timer has timed out. Start updating UI...");
            configApi.update();
        };

        // Registering configApi lets its own onAppForeground subscriber receive home-visibility
        // events alongside this controller's handler.
        EventBusImpl.register(configApi);
        EventBusImpl.register(this);
    }

    /**
     * Maps the current config type to UI data. For example, a logged-in user with no stored config
     * and no failed call gets LOADING from configApi, and therefore the loading UI.
     */
    WeatherUiData getWeatherUiData() {
        Timber.v(false, "getWeatherUiData()");
        WeatherConfigObject weatherConfigObject = configApi.getWeatherConfig();
        if (weatherConfigObject.getType() == WeatherType.LOADING) {
            Timber.v(false, "getWeatherUiData() | weatherConfigObject.getType() == LOADING, returning LOADING");
            return WeatherUiData.createLoading(context);
        }
        if (weatherConfigObject.getType() == WeatherType.ERROR) {
            Timber.v(false, "getWeatherUiData() | weatherConfigObject.getType() == ERROR, returning ERROR");
            return WeatherUiData.createError(context);
        }
        if (weatherConfigObject.getType() == WeatherType.NONE) {
            Timber.v(false, "getWeatherUiData() | weatherConfigObject.getType() == NONE, returning NONE");
            return WeatherUiData.createNoPersonalisation(context);
        }
        if (weatherConfigObject.getType() == WeatherType.LIVE ||
                weatherConfigObject.getType() == WeatherType.FIXED) {
            Timber.v(false, "getWeatherUiData() | weatherConfigObject.getType() == %s, delegating to weatherDataProvider", weatherConfigObject.getType());
            return weatherDataProvider.getWeatherUi(weatherConfigObject);
        }

        // Any type not matched above is reported and shown as no personalisation.
        ExceptionUtils.logAndSend("unhandled type: " + weatherConfigObject.getType());
        return WeatherUiData.createNoPersonalisation(context);
    }

    /**
     * Removing before posting keeps at most one pending refresh. Calling this again restarts the
     * countdown from the full interval read from weatherGeoSettings.
     */
    void startUpdateTimer() {
        long refreshInterval = weatherGeoSettings.getRefreshInterval();
        Timber.v(false, "startUpdateTimer() | will trigger update in %d ms", refreshInterval);
        updateHandler.removeCallbacks(updateRunnable);
        updateHandler.postDelayed(updateRunnable, refreshInterval);
    }

    /**
     * Returns true only once errorCount exceeds 3, which happens on the fourth consecutive error.
     * The count then resets, so four more consecutive errors are needed before it returns true
     * again.
     */
    boolean showError() {
        if (errorCount > 3) {
            Timber.e("showError() | 3 consecutively failed calls");
            errorCount = 0;
            return true;
        }
        return false;
    }

    private void incrementErrorCount() {
        errorCount++;
    }

    private void resetErrorCount() {
        errorCount = 0;
    }

    /**
     * Counts the number of errors in a row and can be used to show an error to the users
     * (or not) after several consecutive errors.
     */
    void handleWeatherUpdateEvent(WeatherUpdateEvent event) {
        // Sources not listed, such as WEATHER_CONFIG_API_EXECUTE_UPDATE posted when a request
        // starts, leave errorCount unchanged.
        switch (event.getSource()) {
            // success, no errors
            case WEATHER_API_ON_CALL_SUCCESS:
            case WEATHER_API_CLEAR_DATA:
            case WEATHER_CONFIG_API_ON_CALL_SUCCESS:
            case WEATHER_CONTROLLER_ON_LOGIN_CHANGED:
                resetErrorCount();
                break;

            // error sources
            case WEATHER_API_ON_CALL_ERROR:
            case WEATHER_CONFIG_API_ON_CALL_ERROR:
            case WEATHER_DATA_PROVIDER_ON_NO_LOCATION_FOUND:
                incrementErrorCount();
                break;

            // not handled
            default:
                break;
        }
    }

    /**
     * 1. Log in
     * <b>2. Log out</b>
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginStatusChanged(LoginStatusChangedEvent event) {
        Timber.v(false, "onLoginStatusChanged() | isLoggedIn == %s", event.isLoggedIn);
        // On login a fresh fetch starts. On logout the stored config is erased and any pending
        // call is cancelled.
        if (event.isLoggedIn) {
            // Log In
            configApi.update();

        } else {
            // Log Out
            configApi.clear();

            // Posting the login-changed source lets handleWeatherUpdateEvent treat logout as a
            // success and reset the error count.
            EventBusImpl.post(new WeatherUpdateEvent(WeatherUpdateEvent.Source.WEATHER_CONTROLLER_ON_LOGIN_CHANGED));
        }
    }

    /**
     * 1. Retry button clicked
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRetryRequestEvent(RequestRetryWeatherEvent event) {
        Timber.v(false, "onRetryRequestEvent()");
        // update() does nothing when the user is logged out or a request is already pending, so
        // repeated retry clicks start at most one request.
        configApi.update();
        weatherDataProvider.clearStateForRetry();
    }

    /**
     * 1. Broadcast that HOME has restored
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onHomeVisibilityChangedEvent(HomeVisibilityChangedEvent event) {
        // Only becoming visible counts. configApi receives the same event in onAppForeground, and
        // its pending-call guard keeps the two triggers from starting two requests.
        if (event.isVisible) {
            Timber.v(false, "onHomeVisibilityChangedEvent()");
            configApi.update();
            weatherDataProvider.clearStateForRetry();
        }
    }

    /**
     * 1. Broadcast send from an internal WebView
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onHybridLayoutClosedEvent(HybridLayoutClosedEvent event) {
        Timber.v(false, "onHybridLayoutClosedEvent()");
        // clear() also cancels and drops any pending call, so the following update() is not
        // blocked by an earlier in-flight request.
        configApi.clear();
        weatherDataProvider.clear(WeatherApiClearReason.OTHER_LOCATION);
        if (AuthenticationController.getInstance().isLoggedIn()) {
            configApi.update();
        }
    }

    /**
     * Unlike the other subscribers here, this one runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationProviderChangeEvent(LocationApiChangedEvent event) {
        Timber.v(false, "onLocationProviderChangeEvent() | new provider: %s", event.providerType);
        weatherDataProvider.updateLocationProvider(event.providerType);
    }

}
