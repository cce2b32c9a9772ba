/*
 * Wraps the module's news-API method as a provider. Each get resolves the context and calls the
 * module anew. The once-only caching comes from the double-check that the component wraps around
 * this factory.
 */
package de.dalvivan.android.breakingnews.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.breakingnews.data.BreakingNewsApi;

import javax.inject.Provider;

public final class BreakingNewsModule_ProvideBreakingNewsApiFactory implements Factory<BreakingNewsApi> {
  private final BreakingNewsModule module;

  private final Provider<Context> contextProvider;

  public BreakingNewsModule_ProvideBreakingNewsApiFactory(BreakingNewsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BreakingNewsApi get() {
    return provideBreakingNewsApi(module, contextProvider.get());
  }

  public static BreakingNewsModule_ProvideBreakingNewsApiFactory create(BreakingNewsModule module, Provider<Context> contextProvider) {
    return new BreakingNewsModule_ProvideBreakingNewsApiFactory(module, contextProvider);
  }

  /**
   * Throws a NullPointerException with the given message if the module returns null, since this
   * binding is not marked nullable.
   */
  public static BreakingNewsApi provideBreakingNewsApi(BreakingNewsModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideBreakingNewsApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
