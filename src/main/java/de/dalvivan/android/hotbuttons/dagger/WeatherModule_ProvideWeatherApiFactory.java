/*
 * Hands out WeatherApi objects by resolving a Context from contextProvider and passing it to
 * WeatherModule.provideWeatherApi. The factory holds no WeatherApi itself, and each get() call
 * asks the module again.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.hotbuttons.weather.api.data.WeatherApi;

import javax.inject.Provider;

public final class WeatherModule_ProvideWeatherApiFactory implements Factory<WeatherApi> {
  private final WeatherModule module;

  private final Provider<Context> contextProvider;

  public WeatherModule_ProvideWeatherApiFactory(WeatherModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WeatherApi get() {
    return provideWeatherApi(module, contextProvider.get());
  }

  public static WeatherModule_ProvideWeatherApiFactory create(WeatherModule module, Provider<Context> contextProvider) {
    return new WeatherModule_ProvideWeatherApiFactory(module, contextProvider);
  }

  public static WeatherApi provideWeatherApi(WeatherModule instance, Context context) {
    // If the module returns null, this throws with the message below, so injected WeatherApi
    // fields never receive null from here.
    return Preconditions.checkNotNull(instance.provideWeatherApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
