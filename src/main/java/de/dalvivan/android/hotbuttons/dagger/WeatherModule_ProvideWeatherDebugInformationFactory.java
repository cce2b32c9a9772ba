/*
 * Supplies WeatherDebugInformation by calling the module's provider method, which takes no
 * arguments. Unlike the other weather factories, this one therefore needs no Context provider, and
 * each get() call asks the module again.
 */
package de.dalvivan.android.hotbuttons.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.hotbuttons.weather.debug.WeatherDebugInformation;

public final class WeatherModule_ProvideWeatherDebugInformationFactory implements Factory<WeatherDebugInformation> {
  private final WeatherModule module;

  public WeatherModule_ProvideWeatherDebugInformationFactory(WeatherModule module) {
    this.module = module;
  }

  @Override
  public WeatherDebugInformation get() {
    return provideWeatherDebugInformation(module);
  }

  public static WeatherModule_ProvideWeatherDebugInformationFactory create(WeatherModule module) {
    return new WeatherModule_ProvideWeatherDebugInformationFactory(module);
  }

  public static WeatherDebugInformation provideWeatherDebugInformation(WeatherModule instance) {
    // A null result from the module is rejected here with the message below.
    return Preconditions.checkNotNull(instance.provideWeatherDebugInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
