/*
 * Assigns WeatherController's four injected fields from Dagger providers. create builds an
 * injector from the four providers, and injectMembers calls provider.get() once per field on every
 * injection and hands each value to a static setter. The setters write the package-private fields
 * directly, so they can also be used on their own.
 */
package de.dalvivan.android.hotbuttons.weather;

import dagger.MembersInjector;

import de.dalvivan.android.hotbuttons.shared.location.remote.WeatherGeoSettings;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherConfigApi;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherDataProvider;
import de.dalvivan.android.hotbuttons.weather.debug.WeatherDebugInformation;

import javax.inject.Provider;

/**
 * Holds one provider per injected field. The provider named weatherDataProvider supplies the
 * WeatherDataProvider instance.
 */
public final class WeatherController_MembersInjector implements MembersInjector<WeatherController> {
  private final Provider<WeatherGeoSettings> weatherGeoSettingsProvider;

  private final Provider<WeatherDebugInformation> debugInformationProvider;

  private final Provider<WeatherConfigApi> configApiProvider;

  private final Provider<WeatherDataProvider> weatherDataProvider;

  public WeatherController_MembersInjector(
      Provider<WeatherGeoSettings> weatherGeoSettingsProvider,
      Provider<WeatherDebugInformation> debugInformationProvider,
      Provider<WeatherConfigApi> configApiProvider,
      Provider<WeatherDataProvider> weatherDataProvider) {
    this.weatherGeoSettingsProvider = weatherGeoSettingsProvider;
    this.debugInformationProvider = debugInformationProvider;
    this.configApiProvider = configApiProvider;
    this.weatherDataProvider = weatherDataProvider;
  }

  /**
   * Static factory that takes the same four providers, in the same order as the constructor.
   */
  public static MembersInjector<WeatherController> create(
      Provider<WeatherGeoSettings> weatherGeoSettingsProvider,
      Provider<WeatherDebugInformation> debugInformationProvider,
      Provider<WeatherConfigApi> configApiProvider,
      Provider<WeatherDataProvider> weatherDataProvider) {
    return new WeatherController_MembersInjector(
        weatherGeoSettingsProvider,
        debugInformationProvider,
        configApiProvider,
        weatherDataProvider);
  }

  /**
   * Fills the fields in this fixed order. Whether each get() returns a shared or a fresh instance
   * depends on how the providers are bound.
   */
  @Override
  public void injectMembers(WeatherController instance) {
    injectWeatherGeoSettings(instance, weatherGeoSettingsProvider.get());
    injectDebugInformation(instance, debugInformationProvider.get());
    injectConfigApi(instance, configApiProvider.get());
    injectWeatherDataProvider(instance, weatherDataProvider.get());
  }

  /**
   * Writes the field directly, which is why the target fields cannot be private.
   */
  public static void injectWeatherGeoSettings(WeatherController instance,
      WeatherGeoSettings weatherGeoSettings) {
    instance.weatherGeoSettings = weatherGeoSettings;
  }

  public static void injectDebugInformation(WeatherController instance,
      WeatherDebugInformation debugInformation) {
    instance.debugInformation = debugInformation;
  }

  public static void injectConfigApi(WeatherController instance, WeatherConfigApi configApi) {
    instance.configApi = configApi;
  }

  public static void injectWeatherDataProvider(WeatherController instance,
      WeatherDataProvider weatherDataProvider) {
    instance.weatherDataProvider = weatherDataProvider;
  }
}
