package de.dalvivan.android.hotbuttons.weather.api.data;

/**
 * Category: weather<br>
 * Package: {@link de.dalvivan.android.hotbuttons.weather.api.data}<br>
 */
public enum WeatherDataState
{
    /**
     * LOADING is the state getWeatherLive uses to force a live location call; the two error states
     * map to different error UIs.
     */
    LOADING, ERROR_FORECAST, ERROR_LOCATION, VALID
}
