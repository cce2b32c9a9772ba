/*
 * An event that names which weather component and step caused an update, so subscribers can tell,
 * for example, a successful weather call from cleared data.
 */
package de.dalvivan.android.hotbuttons.weather

import de.dalvivan.android.utils.EventBase

class WeatherUpdateEvent (
        val source: Source)
    : EventBase() {

    enum class Source {
        WEATHER_API_UPDATE_IF_NONE_RUNNING,
        WEATHER_API_ON_CALL_ERROR,
        WEATHER_API_ON_CALL_SUCCESS,
        WEATHER_API_CLEAR_DATA,
        WEATHER_CONFIG_API_EXECUTE_UPDATE,
        WEATHER_CONFIG_API_ON_CALL_ERROR,
        WEATHER_CONFIG_API_ON_CALL_SUCCESS,
        WEATHER_CONTROLLER_ON_LOGIN_CHANGED,
        WEATHER_DATA_PROVIDER_ON_NO_LOCATION_FOUND
    }

}
