/*
 * Display states the weather hot button data can be in.
 */
package de.dalvivan.android.hotbuttons.weather.ui;

public enum WeatherUiState {

	NO_PERSONALIZATION,
	LOADING,
	LIVE,
	FIXED,
	ERROR,
}
