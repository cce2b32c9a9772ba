/*
 * Supplies TrafficDataProvider instances to the dependency graph by resolving a Context from
 * contextProvider and passing it to TrafficModule.provideTrafficDataProvider. The factory keeps no
 * instance of its own, so each get() call resolves the Context again and calls the module method
 * again.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataProvider;

import javax.inject.Provider;

public final class TrafficModule_ProvideTrafficDataProviderFactory implements Factory<TrafficDataProvider> {
  private final TrafficModule module;

  private final Provider<Context> contextProvider;

  public TrafficModule_ProvideTrafficDataProviderFactory(TrafficModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrafficDataProvider get() {
    return provideTrafficDataProvider(module, contextProvider.get());
  }

  public static TrafficModule_ProvideTrafficDataProviderFactory create(TrafficModule module, Provider<Context> contextProvider) {
    return new TrafficModule_ProvideTrafficDataProviderFactory(module, contextProvider);
  }

  public static TrafficDataProvider provideTrafficDataProvider(TrafficModule instance, Context context) {
    // A null from the module fails here with the message below, so injected TrafficDataProvider
    // fields never get null through this path.
    return Preconditions.checkNotNull(instance.provideTrafficDataProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
