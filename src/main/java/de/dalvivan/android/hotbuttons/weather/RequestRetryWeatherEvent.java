package de.dalvivan.android.hotbuttons.weather;

import de.dalvivan.android.utils.EventBase;

/**
 * The user requested a retry of the weather data.
 */
public class RequestRetryWeatherEvent extends EventBase {
}
