/*
 * Sets the breakingNewsApi field of a BreakingNewsProvider from a Dagger Provider. The constructor
 * and create only keep the provider; injectMembers calls its get() on each use and assigns the
 * result through injectBreakingNewsApi.
 */
package de.dalvivan.android.breakingnews.data;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BreakingNewsProvider_MembersInjector implements MembersInjector<BreakingNewsProvider> {
  private final Provider<BreakingNewsApi> breakingNewsApiProvider;

  public BreakingNewsProvider_MembersInjector(Provider<BreakingNewsApi> breakingNewsApiProvider) {
    this.breakingNewsApiProvider = breakingNewsApiProvider;
  }

  public static MembersInjector<BreakingNewsProvider> create(
      Provider<BreakingNewsApi> breakingNewsApiProvider) {
    return new BreakingNewsProvider_MembersInjector(breakingNewsApiProvider);
  }

  @Override
  public void injectMembers(BreakingNewsProvider instance) {
    injectBreakingNewsApi(instance, breakingNewsApiProvider.get());
  }

  /**
   * This assigns the field directly, so breakingNewsApi in BreakingNewsProvider must not be
   * private.
   */
  public static void injectBreakingNewsApi(BreakingNewsProvider instance,
      BreakingNewsApi breakingNewsApi) {
    instance.breakingNewsApi = breakingNewsApi;
  }
}
