/*
 * Turns the module's tracking method into a Factory with context and statistics inputs. get()
 * resolves both from their providers, then the static method builds a WdwTrackingImplementation
 * through the module and throws NullPointerException if the module returns null. The class stores
 * nothing, so each get() builds again.
 */
package de.dalvivan.android.wdw.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.wdw.statistics.WdwStatistics;
import de.dalvivan.android.wdw.tracking.WdwTracking;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvideTrackingFactory implements Factory<WdwTracking> {
  private final WdwDaggerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<WdwStatistics> statisticsProvider;

  public WdwDaggerModule_ProvideTrackingFactory(
      WdwDaggerModule module,
      Provider<Context> contextProvider,
      Provider<WdwStatistics> statisticsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.statisticsProvider = statisticsProvider;
  }

  @Override
  public WdwTracking get() {
    // The context is resolved before statistics. Whether tracking and the proxy share one
    // statistics object depends on statisticsProvider, not on this class.
    return provideTracking(module, contextProvider.get(), statisticsProvider.get());
  }

  public static WdwDaggerModule_ProvideTrackingFactory create(
      WdwDaggerModule module,
      Provider<Context> contextProvider,
      Provider<WdwStatistics> statisticsProvider) {
    return new WdwDaggerModule_ProvideTrackingFactory(module, contextProvider, statisticsProvider);
  }

  /**
   * Static, so a caller with both objects already in hand gets the same null-checked result
   * without making a factory.
   */
  public static WdwTracking provideTracking(
      WdwDaggerModule instance, Context context, WdwStatistics wdwStatistics) {
    return Preconditions.checkNotNull(
        instance.provideTracking(context, wdwStatistics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
