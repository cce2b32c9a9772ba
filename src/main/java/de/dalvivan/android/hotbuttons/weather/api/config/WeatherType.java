/*
 * Source kinds and placeholder states a weather configuration can take.
 */
package de.dalvivan.android.hotbuttons.weather.api.config;

public enum WeatherType {
  FIXED,
  LIVE,
  NONE,
  LOADING,
  ERROR,
}
