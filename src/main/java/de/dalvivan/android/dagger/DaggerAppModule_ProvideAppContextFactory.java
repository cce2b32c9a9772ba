/*
 * Wraps DaggerAppModule.provideAppContext as a Factory; get does no caching and calls the module
 * each time.
 */
package de.dalvivan.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaggerAppModule_ProvideAppContextFactory implements Factory<Context> {
  private final DaggerAppModule module;

  public DaggerAppModule_ProvideAppContextFactory(DaggerAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideAppContext(module);
  }

  public static DaggerAppModule_ProvideAppContextFactory create(DaggerAppModule module) {
    return new DaggerAppModule_ProvideAppContextFactory(module);
  }

  /**
   * Turns a null from the module into a NullPointerException with an explanatory message instead
   * of passing null on.
   */
  public static Context provideAppContext(DaggerAppModule instance) {
    return Preconditions.checkNotNull(instance.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
