/*
 * Listener for weather settings changes, stored configs and fresh data.
 */
package de.dalvivan.android.hotbuttons.weather.ui;

public interface WeatherConfigChangedCallback {

	void onPossibleConfigChange();

	void onNewConfigStored();

	void onNewWeatherData();
}
