/*
 * Dagger members injector that fills the three package-visible @Inject fields of
 * WeatherDataProvider. It draws each value from the Provider it is given.
 */
package de.dalvivan.android.hotbuttons.weather.api.data;

import dagger.MembersInjector;

import de.dalvivan.android.hotbuttons.shared.location.LocationApiWrapper;
import de.dalvivan.android.hotbuttons.shared.location.remote.WeatherGeoSettings;

import javax.inject.Provider;

public final class WeatherDataProvider_MembersInjector implements MembersInjector<WeatherDataProvider> {
  private final Provider<LocationApiWrapper> locationApiWrapperProvider;

  private final Provider<WeatherGeoSettings> weatherGeoSettingsProvider;

  private final Provider<WeatherApi> weatherApiProvider;

  public WeatherDataProvider_MembersInjector(
      Provider<LocationApiWrapper> locationApiWrapperProvider,
      Provider<WeatherGeoSettings> weatherGeoSettingsProvider,
      Provider<WeatherApi> weatherApiProvider) {
    this.locationApiWrapperProvider = locationApiWrapperProvider;
    this.weatherGeoSettingsProvider = weatherGeoSettingsProvider;
    this.weatherApiProvider = weatherApiProvider;
  }

  /**
   * Static factory equivalent to the constructor, keeping the same argument order.
   */
  public static MembersInjector<WeatherDataProvider> create(
      Provider<LocationApiWrapper> locationApiWrapperProvider,
      Provider<WeatherGeoSettings> weatherGeoSettingsProvider,
      Provider<WeatherApi> weatherApiProvider) {
    return new WeatherDataProvider_MembersInjector(locationApiWrapperProvider,
        weatherGeoSettingsProvider, weatherApiProvider);
  }

  /**
   * Each provider's get() is called once per injection. Values are assigned in the order
   * locationApiWrapper, weatherGeoSettings, weatherApi.
   */
  @Override
  public void injectMembers(WeatherDataProvider instance) {
    injectLocationApiWrapper(instance, locationApiWrapperProvider.get());
    injectWeatherGeoSettings(instance, weatherGeoSettingsProvider.get());
    injectWeatherApi(instance, weatherApiProvider.get());
  }

  /**
   * The static setters assign the fields directly, which works only because this class shares
   * WeatherDataProvider's package and the fields are not private.
   */
  public static void injectLocationApiWrapper(WeatherDataProvider instance,
      LocationApiWrapper locationApiWrapper) {
    instance.locationApiWrapper = locationApiWrapper;
  }

  public static void injectWeatherGeoSettings(WeatherDataProvider instance,
      WeatherGeoSettings weatherGeoSettings) {
    instance.weatherGeoSettings = weatherGeoSettings;
  }

  public static void injectWeatherApi(WeatherDataProvider instance, WeatherApi weatherApi) {
    instance.weatherApi = weatherApi;
  }
}
