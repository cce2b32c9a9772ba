/*
 * Wraps the module's statistics method as a Factory: get() reads the context from its provider and
 * passes it to the static method, which builds the statistics object through the module and
 * rejects null.
 */
package de.dalvivan.android.wdw.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.wdw.statistics.WdwStatistics;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvideStatisticsFactory implements Factory<WdwStatistics> {
  private final WdwDaggerModule module;

  private final Provider<Context> contextProvider;

  public WdwDaggerModule_ProvideStatisticsFactory(
      WdwDaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WdwStatistics get() {
    // Each call asks the module again, so without outside caching every get() returns a new
    // WdwStatisticsImplementation.
    return provideStatistics(module, contextProvider.get());
  }

  public static WdwDaggerModule_ProvideStatisticsFactory create(
      WdwDaggerModule module, Provider<Context> contextProvider) {
    return new WdwDaggerModule_ProvideStatisticsFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException with the fixed message if the module ever yields null.
   */
  public static WdwStatistics provideStatistics(WdwDaggerModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideStatistics(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
