/*
 * Wraps the module's LazyWdwDimensions method as a Factory: get() reads the context from its
 * provider and hands it to the static method, which builds the object through the module and
 * rejects null.
 */
package de.dalvivan.android.wdw.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvideLazyDimensionFactory
    implements Factory<LazyWdwDimensions> {
  private final WdwDaggerModule module;

  private final Provider<Context> contextProvider;

  public WdwDaggerModule_ProvideLazyDimensionFactory(
      WdwDaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LazyWdwDimensions get() {
    // No instance is kept, so each call yields a new LazyWdwDimensions built by the module.
    return provideLazyDimension(module, contextProvider.get());
  }

  public static WdwDaggerModule_ProvideLazyDimensionFactory create(
      WdwDaggerModule module, Provider<Context> contextProvider) {
    return new WdwDaggerModule_ProvideLazyDimensionFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException with the fixed message if the module returns null.
   */
  public static LazyWdwDimensions provideLazyDimension(WdwDaggerModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideLazyDimension(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
