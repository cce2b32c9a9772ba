/*
 * Does Dagger member injection for WdwDebugStatisticsView: it takes one WdwStatistics from its
 * Provider and assigns it to the view's field. injectStatistics does the same assignment for a
 * value passed in directly.
 */
package de.dalvivan.android.wdw.debug;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.statistics.WdwStatistics;

import javax.inject.Provider;

public final class WdwDebugStatisticsView_MembersInjector implements MembersInjector<WdwDebugStatisticsView> {
  private final Provider<WdwStatistics> statisticsProvider;

  public WdwDebugStatisticsView_MembersInjector(Provider<WdwStatistics> statisticsProvider) {
    this.statisticsProvider = statisticsProvider;
  }

  public static MembersInjector<WdwDebugStatisticsView> create(
      Provider<WdwStatistics> statisticsProvider) {
    return new WdwDebugStatisticsView_MembersInjector(statisticsProvider);
  }

  @Override
  public void injectMembers(WdwDebugStatisticsView instance) {
    // Each new statistics view triggers its own get(); whether views share one WdwStatistics
    // depends on the Provider's scope.
    injectStatistics(instance, statisticsProvider.get());
  }

  public static void injectStatistics(WdwDebugStatisticsView instance, WdwStatistics statistics) {
    instance.statistics = statistics;
  }
}
