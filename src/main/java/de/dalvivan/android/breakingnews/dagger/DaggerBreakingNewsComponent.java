/*
 * Implements the breaking-news graph. The builder takes the two modules, the constructor wires the
 * providers once, and each inject method sets one field. The API and the news provider are cached
 * with a double-check, so every injection from one component gets the same instances. The context
 * provider is left uncached.
 */
package de.dalvivan.android.breakingnews.dagger;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.dalvivan.android.breakingnews.data.BreakingNewsApi;
import de.dalvivan.android.breakingnews.data.BreakingNewsProvider;
import de.dalvivan.android.breakingnews.data.BreakingNewsProvider_MembersInjector;
import de.dalvivan.android.breakingnews.ui.BreakingNewsView;
import de.dalvivan.android.breakingnews.ui.BreakingNewsView_MembersInjector;
import de.dalvivan.android.dagger.DaggerAppModule;
import de.dalvivan.android.dagger.DaggerAppModule_ProvideAppContextFactory;

import javax.inject.Provider;

public final class DaggerBreakingNewsComponent implements BreakingNewsComponent {
  private Provider<Context> provideAppContextProvider;

  private Provider<BreakingNewsApi> provideBreakingNewsApiProvider;

  private Provider<BreakingNewsProvider> provideBreakingNewsProvider;

  private DaggerBreakingNewsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The context provider is created first because both module factories take it.
   */
  private void initialize(final Builder builder) {
    this.provideAppContextProvider = DaggerAppModule_ProvideAppContextFactory.create(builder.daggerAppModule);
    this.provideBreakingNewsApiProvider = DoubleCheck.provider(BreakingNewsModule_ProvideBreakingNewsApiFactory.create(builder.breakingNewsModule, provideAppContextProvider));;
    this.provideBreakingNewsProvider = DoubleCheck.provider(BreakingNewsModule_ProvideBreakingNewsProviderFactory.create(builder.breakingNewsModule, provideAppContextProvider));;
  }

  @Override
  public void inject(BreakingNewsProvider target) {
    injectBreakingNewsProvider(target);
  }

  @Override
  public void inject(BreakingNewsView target) {
    injectBreakingNewsView(target);
  }

  /**
   * Sets the API field from the cached provider, so all news providers injected here share one API
   * object.
   */
  private BreakingNewsProvider injectBreakingNewsProvider(BreakingNewsProvider instance) {
    BreakingNewsProvider_MembersInjector.injectBreakingNewsApi(instance, provideBreakingNewsApiProvider.get());
    return instance;
  }

  /**
   * Views receive the single cached news provider, so every view injected by this component shares
   * it.
   */
  private BreakingNewsView injectBreakingNewsView(BreakingNewsView instance) {
    BreakingNewsView_MembersInjector.injectNewsProvider(instance, provideBreakingNewsProvider.get());
    return instance;
  }

  public static final class Builder {
    private BreakingNewsModule breakingNewsModule;

    private DaggerAppModule daggerAppModule;

    private Builder() {
    }

    /**
     * Creates a default news module if none was given. It fails with an IllegalStateException when
     * the app module is missing, since the context comes from it.
     */
    public BreakingNewsComponent build() {
      if (breakingNewsModule == null) {
        this.breakingNewsModule = new BreakingNewsModule();
      }
      if (daggerAppModule == null) {
        throw new IllegalStateException(DaggerAppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBreakingNewsComponent(this);
    }

    /**
     * Null is rejected at once by checkNotNull.
     */
    public Builder breakingNewsModule(BreakingNewsModule breakingNewsModule) {
      this.breakingNewsModule = Preconditions.checkNotNull(breakingNewsModule);
      return this;
    }

    public Builder daggerAppModule(DaggerAppModule daggerAppModule) {
      this.daggerAppModule = Preconditions.checkNotNull(daggerAppModule);
      return this;
    }
  }
}
