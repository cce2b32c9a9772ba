/*
 * Reason values passed to the data provider's clear(); the controller passes OTHER_LOCATION.
 */
package de.dalvivan.android.hotbuttons.weather.api;

public enum WeatherApiClearReason {
    OTHER_LOCATION,
    OUTDATED
}
