/*
 * Hands out WeatherConfigApi objects by taking a Context from contextProvider and passing it to
 * WeatherModule.provideWeatherConfigApi. The factory stores nothing but the module and the
 * provider, so each get() call asks the module again.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.hotbuttons.weather.api.config.WeatherConfigApi;

import javax.inject.Provider;

public final class WeatherModule_ProvideWeatherConfigApiFactory implements Factory<WeatherConfigApi> {
  private final WeatherModule module;

  private final Provider<Context> contextProvider;

  public WeatherModule_ProvideWeatherConfigApiFactory(WeatherModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WeatherConfigApi get() {
    return provideWeatherConfigApi(module, contextProvider.get());
  }

  public static WeatherModule_ProvideWeatherConfigApiFactory create(WeatherModule module, Provider<Context> contextProvider) {
    return new WeatherModule_ProvideWeatherConfigApiFactory(module, contextProvider);
  }

  public static WeatherConfigApi provideWeatherConfigApi(WeatherModule instance, Context context) {
    // A null result from the module is rejected here with the message below instead of being
    // injected.
    return Preconditions.checkNotNull(instance.provideWeatherConfigApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
