/*
 * Hands out WeatherController objects by resolving a Context from contextProvider and passing it
 * to WeatherModule.provideWeatherController. The factory keeps no controller, so each get() call
 * asks the module again, and any single-instance behaviour has to come from the component around
 * it.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.hotbuttons.weather.WeatherController;

import javax.inject.Provider;

public final class WeatherModule_ProvideWeatherControllerFactory implements Factory<WeatherController> {
  private final WeatherModule module;

  private final Provider<Context> contextProvider;

  public WeatherModule_ProvideWeatherControllerFactory(WeatherModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WeatherController get() {
    return provideWeatherController(module, contextProvider.get());
  }

  public static WeatherModule_ProvideWeatherControllerFactory create(WeatherModule module, Provider<Context> contextProvider) {
    return new WeatherModule_ProvideWeatherControllerFactory(module, contextProvider);
  }

  public static WeatherController provideWeatherController(WeatherModule instance, Context context) {
    // If the module returns null, this throws with the message below.
    return Preconditions.checkNotNull(instance.provideWeatherController(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
