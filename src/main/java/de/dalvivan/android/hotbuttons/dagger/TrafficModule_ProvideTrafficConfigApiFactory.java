/*
 * Adapts TrafficModule.provideTrafficConfigApi to the Provider interface. Each get() fetches a
 * Context and calls the module to build a new TrafficConfigApi, and DaggerTrafficComponent wraps
 * the factory in DoubleCheck so only the first call does this.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficConfigApi;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrafficModule_ProvideTrafficConfigApiFactory implements Factory<TrafficConfigApi> {
  private final TrafficModule module;

  private final Provider<Context> contextProvider;

  public TrafficModule_ProvideTrafficConfigApiFactory(TrafficModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrafficConfigApi get() {
    // Without the component's DoubleCheck wrapper, each call here would return a separate
    // TrafficConfigApi.
    return provideTrafficConfigApi(module, contextProvider.get());
  }

  public static TrafficModule_ProvideTrafficConfigApiFactory create(TrafficModule module,
      Provider<Context> contextProvider) {
    return new TrafficModule_ProvideTrafficConfigApiFactory(module, contextProvider);
  }

  // A null result from the module becomes a NullPointerException carrying the given message.
  public static TrafficConfigApi provideTrafficConfigApi(TrafficModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideTrafficConfigApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
