/*
 * Wraps the module's config method as a Factory: get() reads the context from its provider and
 * passes it to the static method, which rejects a null result.
 */
package de.dalvivan.android.wdw.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.wdw.WdwConfig;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvideConfigFactory implements Factory<WdwConfig> {
  private final WdwDaggerModule module;

  private final Provider<Context> contextProvider;

  public WdwDaggerModule_ProvideConfigFactory(
      WdwDaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WdwConfig get() {
    // Nothing is cached here, and the module method uses new, so each get() builds a fresh
    // WdwConfig.
    return provideConfig(module, contextProvider.get());
  }

  public static WdwDaggerModule_ProvideConfigFactory create(
      WdwDaggerModule module, Provider<Context> contextProvider) {
    return new WdwDaggerModule_ProvideConfigFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException with the given message if the module ever returns null.
   */
  public static WdwConfig provideConfig(WdwDaggerModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideConfig(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
