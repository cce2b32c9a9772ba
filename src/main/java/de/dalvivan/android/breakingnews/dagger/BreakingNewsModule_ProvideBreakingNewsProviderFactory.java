/*
 * Wraps the module's news-provider method as a provider. Every get resolves the context and asks
 * the module for a new object. Sharing one instance depends on the double-check that the component
 * places around this factory.
 */
package de.dalvivan.android.breakingnews.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.breakingnews.data.BreakingNewsProvider;

import javax.inject.Provider;

public final class BreakingNewsModule_ProvideBreakingNewsProviderFactory implements Factory<BreakingNewsProvider> {
  private final BreakingNewsModule module;

  private final Provider<Context> contextProvider;

  public BreakingNewsModule_ProvideBreakingNewsProviderFactory(BreakingNewsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BreakingNewsProvider get() {
    return provideBreakingNewsProvider(module, contextProvider.get());
  }

  public static BreakingNewsModule_ProvideBreakingNewsProviderFactory create(BreakingNewsModule module, Provider<Context> contextProvider) {
    return new BreakingNewsModule_ProvideBreakingNewsProviderFactory(module, contextProvider);
  }

  /**
   * Fails with a NullPointerException carrying the given message when the module hands back null,
   * as the binding is not nullable.
   */
  public static BreakingNewsProvider provideBreakingNewsProvider(BreakingNewsModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideBreakingNewsProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
