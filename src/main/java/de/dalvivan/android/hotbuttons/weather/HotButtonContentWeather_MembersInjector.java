/*
 * Sets the weatherController field of a HotButtonContentWeather from a Provider, which works
 * because that field is package-visible and this class shares its package. injectMembers asks the
 * provider for a controller on every call and passes it to the static injectWeatherController,
 * which can also be called directly with a given controller.
 */
package de.dalvivan.android.hotbuttons.weather;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HotButtonContentWeather_MembersInjector implements MembersInjector<HotButtonContentWeather> {
  private final Provider<WeatherController> weatherControllerProvider;

  public HotButtonContentWeather_MembersInjector(Provider<WeatherController> weatherControllerProvider) {
    this.weatherControllerProvider = weatherControllerProvider;
  }

  public static MembersInjector<HotButtonContentWeather> create(Provider<WeatherController> weatherControllerProvider) {
    return new HotButtonContentWeather_MembersInjector(weatherControllerProvider);
  }

  @Override
  public void injectMembers(HotButtonContentWeather instance) {
    injectWeatherController(instance, weatherControllerProvider.get());
  }

  public static void injectWeatherController(HotButtonContentWeather instance, WeatherController weatherController) {
    instance.weatherController = weatherController;
  }
}
