/*
 * Adapts TrafficModule.provideTrafficApi to the Provider interface. The factory fetches a Context
 * and calls the module on every get(), and caching is left to the DoubleCheck wrapper the
 * component puts around it.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.hotbuttons.traffic.data.TrafficApi;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrafficModule_ProvideTrafficApiFactory implements Factory<TrafficApi> {
  private final TrafficModule module;

  private final Provider<Context> contextProvider;

  public TrafficModule_ProvideTrafficApiFactory(TrafficModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrafficApi get() {
    // Reads the context at call time, not at construction, so the context provider may itself be
    // lazy.
    return provideTrafficApi(module, contextProvider.get());
  }

  public static TrafficModule_ProvideTrafficApiFactory create(TrafficModule module,
      Provider<Context> contextProvider) {
    return new TrafficModule_ProvideTrafficApiFactory(module, contextProvider);
  }

  // Throws a NullPointerException with the given message when the module returns null, since the
  // method is not marked @Nullable.
  public static TrafficApi provideTrafficApi(TrafficModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideTrafficApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
