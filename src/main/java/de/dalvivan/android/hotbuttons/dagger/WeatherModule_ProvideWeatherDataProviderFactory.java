/*
 * Supplies WeatherDataProvider objects by resolving a Context from contextProvider and passing it
 * to WeatherModule.provideWeatherDataProvider. The factory caches nothing, so each get() call asks
 * the module again, and the component's singleton scope decides whether callers share a single
 * instance.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.hotbuttons.weather.api.data.WeatherDataProvider;

import javax.inject.Provider;

public final class WeatherModule_ProvideWeatherDataProviderFactory implements Factory<WeatherDataProvider> {
  private final WeatherModule module;

  private final Provider<Context> contextProvider;

  public WeatherModule_ProvideWeatherDataProviderFactory(WeatherModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WeatherDataProvider get() {
    return provideWeatherDataProvider(module, contextProvider.get());
  }

  public static WeatherModule_ProvideWeatherDataProviderFactory create(WeatherModule module, Provider<Context> contextProvider) {
    return new WeatherModule_ProvideWeatherDataProviderFactory(module, contextProvider);
  }

  public static WeatherDataProvider provideWeatherDataProvider(WeatherModule instance,
      Context context) {
    // Throws with the message below if the module hands back null, so injected fields never get
    // null from this path.
    return Preconditions.checkNotNull(instance.provideWeatherDataProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
