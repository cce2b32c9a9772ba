/*
 * Wraps DaggerAppModule.provideAppForeground as a Factory, resolving the Context from another
 * provider on each call.
 */
package de.dalvivan.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppModule_ProvideAppForegroundFactory implements Factory<AppForeground> {
  private final DaggerAppModule module;

  private final Provider<Context> contextProvider;

  public DaggerAppModule_ProvideAppForegroundFactory(DaggerAppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppForeground get() {
    // Nothing is cached here: each get builds a new AppForegroundImplementation, so sharing one
    // instance needs a caching wrapper around this factory.
    return provideAppForeground(module, contextProvider.get());
  }

  public static DaggerAppModule_ProvideAppForegroundFactory create(DaggerAppModule module,
      Provider<Context> contextProvider) {
    return new DaggerAppModule_ProvideAppForegroundFactory(module, contextProvider);
  }

  /**
   * Same null check as the context factory: a null result from the module becomes a
   * NullPointerException.
   */
  public static AppForeground provideAppForeground(DaggerAppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAppForeground(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
