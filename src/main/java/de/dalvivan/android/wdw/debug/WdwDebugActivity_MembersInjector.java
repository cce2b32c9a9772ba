/*
 * Does Dagger member injection for WdwDebugActivity. It holds one Provider per @Inject field, and
 * injectMembers takes a value from each and assigns it straight to the activity's field. The
 * static inject methods set one field each from a value passed in directly, so the injected fields
 * must stay visible within the package and cannot be private.
 */
package de.dalvivan.android.wdw.debug;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.WdwConfig;
import de.dalvivan.android.wdw.sdk.WdwControls;
import de.dalvivan.android.wdw.statistics.WdwStatistics;

import javax.inject.Provider;

public final class WdwDebugActivity_MembersInjector implements MembersInjector<WdwDebugActivity> {
  private final Provider<WdwStatistics> statisticsProvider;

  private final Provider<WdwDebugInterface> debugInterfaceProvider;

  private final Provider<WdwConfig> wdwConfigProvider;

  private final Provider<WdwControls> wdwControlsProvider;

  public WdwDebugActivity_MembersInjector(Provider<WdwStatistics> statisticsProvider,
      Provider<WdwDebugInterface> debugInterfaceProvider, Provider<WdwConfig> wdwConfigProvider,
      Provider<WdwControls> wdwControlsProvider) {
    this.statisticsProvider = statisticsProvider;
    this.debugInterfaceProvider = debugInterfaceProvider;
    this.wdwConfigProvider = wdwConfigProvider;
    this.wdwControlsProvider = wdwControlsProvider;
  }

  public static MembersInjector<WdwDebugActivity> create(
      Provider<WdwStatistics> statisticsProvider,
      Provider<WdwDebugInterface> debugInterfaceProvider, Provider<WdwConfig> wdwConfigProvider,
      Provider<WdwControls> wdwControlsProvider) {
    return new WdwDebugActivity_MembersInjector(statisticsProvider, debugInterfaceProvider, wdwConfigProvider, wdwControlsProvider);
  }

  @Override
  public void injectMembers(WdwDebugActivity instance) {
    // get() is called once per injection, so whether the activity shares an instance with other
    // views depends on how each Provider is scoped, not on this class.
    injectStatistics(instance, statisticsProvider.get());
    injectDebugInterface(instance, debugInterfaceProvider.get());
    injectWdwConfig(instance, wdwConfigProvider.get());
    injectWdwControls(instance, wdwControlsProvider.get());
  }

  /**
   * Assigns whatever value it is given, null included, with no further checks.
   */
  public static void injectStatistics(WdwDebugActivity instance, WdwStatistics statistics) {
    instance.statistics = statistics;
  }

  public static void injectDebugInterface(WdwDebugActivity instance,
      WdwDebugInterface debugInterface) {
    instance.debugInterface = debugInterface;
  }

  public static void injectWdwConfig(WdwDebugActivity instance, WdwConfig wdwConfig) {
    instance.wdwConfig = wdwConfig;
  }

  public static void injectWdwControls(WdwDebugActivity instance, WdwControls wdwControls) {
    instance.wdwControls = wdwControls;
  }
}
