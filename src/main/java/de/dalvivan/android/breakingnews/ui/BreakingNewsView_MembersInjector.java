/*
 * Sets the newsProvider field of a BreakingNewsView from a Dagger Provider; injectMembers calls
 * get() each time and assigns the result through injectNewsProvider.
 */
package de.dalvivan.android.breakingnews.ui;

import dagger.MembersInjector;

import de.dalvivan.android.breakingnews.data.BreakingNewsProvider;

import javax.inject.Provider;

public final class BreakingNewsView_MembersInjector implements MembersInjector<BreakingNewsView> {
  private final Provider<BreakingNewsProvider> newsProvider;

  public BreakingNewsView_MembersInjector(Provider<BreakingNewsProvider> newsProvider) {
    this.newsProvider = newsProvider;
  }

  public static MembersInjector<BreakingNewsView> create(
      Provider<BreakingNewsProvider> newsProvider) {
    return new BreakingNewsView_MembersInjector(newsProvider);
  }

  @Override
  public void injectMembers(BreakingNewsView instance) {
    injectNewsProvider(instance, newsProvider.get());
  }

  public static void injectNewsProvider(BreakingNewsView instance,
      BreakingNewsProvider newsProvider) {
    // This assigns the field directly, so newsProvider in BreakingNewsView must not be private.
    instance.newsProvider = newsProvider;
  }
}
