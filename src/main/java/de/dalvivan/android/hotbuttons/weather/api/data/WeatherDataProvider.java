/*
 * Turns a weather configuration into UI data by reading forecasts cached in WeatherApi and
 * starting refreshes when they are needed. getWeatherUi calls getWeather, which branches to the
 * LIVE or FIXED path and then to requestWeatherUpdate. A live refresh asks locationApiWrapper for
 * a fix and passes this object as the callback. A fixed refresh passes the configured location
 * straight to onLocationFound. The callbacks either hand a wrapped location to weatherApi.update
 * or record the error and post a WeatherUpdateEvent. lastCallStarted, lastCallFinished and
 * lastLocationError are shared by these paths and set how the next request behaves.
 */
package de.dalvivan.android.hotbuttons.weather.api.data;

import android.content.Context;
import android.location.Location;

import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiCallback;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiChangedEvent;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiWrapper;
import de.dalvivan.android.hotbuttons.shared.location.LocationErrorType;
import de.dalvivan.android.hotbuttons.shared.location.LocationWrapper;
import de.dalvivan.android.hotbuttons.shared.location.remote.WeatherGeoSettings;
import de.dalvivan.android.hotbuttons.weather.WeatherUpdateEvent;
import de.dalvivan.android.hotbuttons.weather.api.WeatherApiClearReason;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherConfigObject;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherType;
import de.dalvivan.android.hotbuttons.weather.ui.WeatherUiData;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import javax.inject.Inject;

/**
 * Category: weather<br>
 * Package: {@link de.dalvivan.android.hotbuttons.weather.api.data}<br>
 */
public class WeatherDataProvider implements LocationApiCallback
{
    @Inject
    LocationApiWrapper locationApiWrapper;
    @Inject
    WeatherGeoSettings weatherGeoSettings;
    @Inject
    WeatherApi weatherApi;

    /**
     * Non-null after onNoLocationFound. While it is set, getWeather returns an ERROR_LOCATION
     * result and starts no request, so it stays until clearStateForRetry, clear or onLocationFound
     * resets it.
     */
    private LocationErrorType lastLocationError;
    final private Context context;
    /**
     * Wall-clock millis when the pending live location call began, or 0 when no call is in flight.
     */
    private long lastCallStarted;
    /**
     * Millis when the last location callback arrived. It drives the 60-second throttle in
     * updateLiveLocation, and zero lets a call start at once.
     */
    private long lastCallFinished;

    public WeatherDataProvider(final Context context)
    {
        // Injection must finish before any method touches locationApiWrapper, weatherGeoSettings
        // or weatherApi.
        DaggerSingleton.get( context ).locationComponent.inject( this );
        this.context = context;
    }

    public WeatherUiData getWeatherUi(WeatherConfigObject config)
    {
        Timber.v(false, "getWeatherUi()");
        final WeatherData weatherData = getWeather(config);

        final WeatherDataState state = weatherData.getState();
        // Each WeatherDataState maps to one UI factory, and only ERROR_LOCATION passes the stored
        // error type on.
        switch (state)
        {
            case LOADING:
                Timber.v( false, "getWeatherUi() | weatherData.getState() == %s, return LOADING",  state );
                return WeatherUiData.createLoading(context);

            case ERROR_FORECAST:
                Timber.v( false, "getWeatherUi() | weatherData.getState() == %s, return ERROR_FORECAST",  state );
                return WeatherUiData.createError( context );

            case ERROR_LOCATION:
                Timber.v( false, "getWeatherUi() | weatherData.getState() == %s, return ERROR_LOCATION",  state );
                return WeatherUiData.createError( context, weatherData.tryGetErrorType() );

            case VALID:
                Timber.v( false, "getWeatherUi() | weatherData.getState() == %s, return WEATHER",  state );
                return WeatherUiData.createFromWeatherData( context, weatherData );

            default:
                Timber.e("getWeatherUi() | missing state == %s, return NO PERSONALIZATION", state);
                return WeatherUiData.createNoPersonalisation(context);
        }
    }

    private WeatherData getWeather(WeatherConfigObject config)
    {
        if (lastLocationError != null)
        {
            Timber.w(false, "getWeather() | lastLocationError = %s, returning ERROR",  lastLocationError );
            return  WeatherData.forErrorLocation( lastLocationError );
        }
        // Only LIVE and FIXED are served. Any other type is reported and yields a forecast error
        // without reading the cache.
        switch(config.getType()){
            case LIVE:
                return getWeatherLive(config);
            case FIXED:
                return getWeatherFixed(config);
            default:
                ExceptionUtils.logAndSend("getWeather( WeatherConfigObject ) - should only be called for LIVE and FIXED, not for " + config + "%s | check higher tiers");
                return WeatherData.forErrorForecast();
        }
    }

    /**
     * @param config if the data needs to be updated a live-location-api call will be triggered
     * @return the current data from the cache for the given city
     */
    private WeatherData getWeatherLive(WeatherConfigObject config)
    {
        final WeatherData cachedData = weatherApi.getWeatherData(config);

        // A LOADING entry means there is no data yet, so the live call skips the 60-second
        // throttle. Otherwise the cached data is returned while a refresh may still be started.
        final boolean forceUpdate = cachedData.getState() == WeatherDataState.LOADING;
        Timber.v(false, "getWeatherLive() | cachedData == %s | forceUpdate == %b",  cachedData, forceUpdate );
        requestWeatherUpdate(config, forceUpdate );

        return cachedData;
    }

    /**
     * @param config if the data is outdated an api call for {@link WeatherApi#update(LocationWrapper)} will be triggered
     * @return the current data from the cache for the given city
     */
    private WeatherData getWeatherFixed(WeatherConfigObject config) {
        final WeatherData fixedData = weatherApi.getWeatherData(config);
        // Fixed locations refresh only when the cache marks the data outdated, and no location
        // lookup is involved.
        if (fixedData.isOutdated()) {
            requestWeatherUpdate(config, false );
        }
        return fixedData;
    }

    /**
     * @param config config object for which the forecast should be updated
     * @param forceUpdate with this parameter a new api call will be triggered
     */
    private void requestWeatherUpdate( WeatherConfigObject config, boolean forceUpdate)
    {
        if (config.getType() == WeatherType.LIVE)
        {
            updateLiveLocation( forceUpdate );
        }
        else
        {
            updateFixedLocation( config );
        }
    }

    /**
     * @param forceUpdate if true a new api call will be triggered
     */
    private void updateLiveLocation(boolean forceUpdate)
    {
        // A non-zero start time means a call is pending, so this request never starts a second
        // call in parallel.
        if (lastCallStarted > 0)
        {
            Timber.d(false, "updateLiveLocation() | call running, will do nothing");

            // A pending call older than 15,000 ms counts as stuck. For example, a call started at
            // 1,000,000 is restarted with a fresh start time by any request after 1,015,000.
            final long maxDuration = 10000L + 5000L;
            final long maxCallEnd = lastCallStarted + maxDuration;
            if (System.currentTimeMillis() > maxCallEnd)
            {
                Timber.e( "Excessive duration for call, will reset and retry now" );
                lastCallFinished = 0;
                lastCallStarted = System.currentTimeMillis();
                locationApiWrapper.startCall( this, weatherGeoSettings.getMaxAge() );
            }
            return;
        }

        // Example: last finished at 100,000 and now 130,000 gives 160,000 < 130,000, which is
        // false, so nothing starts unless forced. At 170,000 a new call starts.
        if (lastCallFinished + 60000 < System.currentTimeMillis() || forceUpdate)
        {
            Timber.i(false, "updateLiveLocation() | startCall()");
            lastCallStarted = System.currentTimeMillis();
            locationApiWrapper.startCall(this, weatherGeoSettings.getMaxAge());
        }
        else
        {
            Timber.v(false, "updateLiveLocation() | last call recently, will do nothing");
        }
    }

    /**
     * @param config config object for which the forecast should be updated
     */
    private void updateFixedLocation( WeatherConfigObject config )
    {
        Timber.v(false, "updateFixedLocation(%s) - calling onLocationFound immediately",  config );
        // The configured location goes through the same callback as a live fix. So it also resets
        // the live call timers and any stored location error.
        onLocationFound( config.getLocation() );
    }

    public void clearStateForRetry()
    {
        Timber.d(false, "clearStateForRetry()");
        // Zeroing lastCallFinished lets the next live request bypass the 60-second throttle.
        lastLocationError = null;
        lastCallFinished = 0;
        weatherApi.clearStateForRetry();
    }

    public void clear(WeatherApiClearReason reason)
    {
        weatherApi.clearData(reason);
        // Only the error is dropped here. The call timers keep their values, so the throttle still
        // applies.
        lastLocationError = null;
    }

    @Override
    public void onLocationFound( Location location )
    {
        Timber.d(false, "onLocationFound(%s)",  location );

        // Clearing the start time marks the call as done, so updateLiveLocation may start the next
        // one.
        lastCallStarted = 0;
        lastCallFinished = System.currentTimeMillis();
        lastLocationError = null;
        // The location is wrapped with the fraction count from the geo settings before WeatherApi
        // updates its cache.
        final LocationWrapper locationWrapper = new LocationWrapper( location, weatherGeoSettings.getFractionCount() );
        weatherApi.update( locationWrapper );
    }

    @Override
    public void onNoLocationFound( LocationErrorType errorType )
    {
        Timber.w(false, "onError() | error type = %s",  errorType );
        lastCallStarted = 0;
        lastCallFinished = System.currentTimeMillis();
        this.lastLocationError = errorType;

        // Nothing reaches WeatherApi on failure, so the failure is announced by posting a
        // WeatherUpdateEvent tagged with this source.
        EventBusImpl.post( new WeatherUpdateEvent(WeatherUpdateEvent.Source.WEATHER_DATA_PROVIDER_ON_NO_LOCATION_FOUND) );
    }

    public void updateLocationProvider(LocationApiChangedEvent.ProviderType type)
    {
        locationApiWrapper.updateLocationProvider( type );
    }
}
