/*
 * Dagger Factory that builds WeatherGeoSettings from providers of its two dependencies. get asks
 * both providers on every call, so results share instances only as far as those providers do.
 * newInstance takes ready-made dependencies instead of providers.
 */
package de.dalvivan.android.hotbuttons.shared.location.remote;

import dagger.internal.Factory;

import de.dalvivan.android.settings.remote.RemoteSettings;

import javax.inject.Provider;

public final class WeatherGeoSettings_Factory implements Factory<WeatherGeoSettings> {
  private final Provider<RemoteKeysWeather> remoteKeysWeatherProvider;

  private final Provider<RemoteSettings> remoteSettingsProvider;

  public WeatherGeoSettings_Factory(Provider<RemoteKeysWeather> remoteKeysWeatherProvider,
      Provider<RemoteSettings> remoteSettingsProvider) {
    this.remoteKeysWeatherProvider = remoteKeysWeatherProvider;
    this.remoteSettingsProvider = remoteSettingsProvider;
  }

  @Override
  public WeatherGeoSettings get() {
    // The key set is fetched before remote settings, matching the constructor's parameter order.
    return new WeatherGeoSettings(remoteKeysWeatherProvider.get(), remoteSettingsProvider.get());
  }

  public static WeatherGeoSettings_Factory create(
      Provider<RemoteKeysWeather> remoteKeysWeatherProvider,
      Provider<RemoteSettings> remoteSettingsProvider) {
    return new WeatherGeoSettings_Factory(remoteKeysWeatherProvider, remoteSettingsProvider);
  }

  public static WeatherGeoSettings newInstance(RemoteKeysWeather remoteKeysWeather,
      RemoteSettings remoteSettings) {
    return new WeatherGeoSettings(remoteKeysWeather, remoteSettings);
  }
}
