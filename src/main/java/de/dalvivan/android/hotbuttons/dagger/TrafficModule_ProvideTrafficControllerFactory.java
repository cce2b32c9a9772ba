/*
 * Adapts TrafficModule.provideTrafficController to the Provider interface. Each get() fetches a
 * Context and asks the module for a new TrafficController, and DaggerTrafficComponent caches the
 * first result through DoubleCheck.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.hotbuttons.traffic.TrafficController;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrafficModule_ProvideTrafficControllerFactory implements Factory<TrafficController> {
  private final TrafficModule module;

  private final Provider<Context> contextProvider;

  public TrafficModule_ProvideTrafficControllerFactory(TrafficModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrafficController get() {
    // Without the component's DoubleCheck wrapper, each call here would return a separate
    // TrafficController.
    return provideTrafficController(module, contextProvider.get());
  }

  public static TrafficModule_ProvideTrafficControllerFactory create(TrafficModule module,
      Provider<Context> contextProvider) {
    return new TrafficModule_ProvideTrafficControllerFactory(module, contextProvider);
  }

  // A null result from the module becomes a NullPointerException carrying the given message.
  public static TrafficController provideTrafficController(TrafficModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideTrafficController(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
