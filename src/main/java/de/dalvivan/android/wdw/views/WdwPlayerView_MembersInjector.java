/*
 * Assigns WdwPlayerView's two @Inject fields from Dagger providers. injectMembers takes one
 * instance from each provider and hands it to the static setters, which write the package-visible
 * fields directly.
 */
package de.dalvivan.android.wdw.views;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.sdk.WdwControls;
import de.dalvivan.android.wdw.sdk.WdwSdkStatusMonitor;

import javax.inject.Provider;

public final class WdwPlayerView_MembersInjector implements MembersInjector<WdwPlayerView> {
  private final Provider<WdwControls> wdwControlsProvider;

  private final Provider<WdwSdkStatusMonitor> wdwSdkStatusMonitorProvider;

  public WdwPlayerView_MembersInjector(Provider<WdwControls> wdwControlsProvider,
      Provider<WdwSdkStatusMonitor> wdwSdkStatusMonitorProvider) {
    this.wdwControlsProvider = wdwControlsProvider;
    this.wdwSdkStatusMonitorProvider = wdwSdkStatusMonitorProvider;
  }

  public static MembersInjector<WdwPlayerView> create(
      Provider<WdwControls> wdwControlsProvider,
      Provider<WdwSdkStatusMonitor> wdwSdkStatusMonitorProvider) {
    return new WdwPlayerView_MembersInjector(wdwControlsProvider, wdwSdkStatusMonitorProvider);
  }

  @Override
  public void injectMembers(WdwPlayerView instance) {
    // Each get() returns whatever the provider's binding scope yields, so repeated injection may
    // or may not share instances.
    injectWdwControls(instance, wdwControlsProvider.get());
    injectWdwSdkStatusMonitor(instance, wdwSdkStatusMonitorProvider.get());
  }

  /**
   * The static setters can be called without an injector instance, one field at a time.
   */
  public static void injectWdwControls(WdwPlayerView instance, WdwControls wdwControls) {
    instance.wdwControls = wdwControls;
  }

  public static void injectWdwSdkStatusMonitor(WdwPlayerView instance,
      WdwSdkStatusMonitor wdwSdkStatusMonitor) {
    instance.wdwSdkStatusMonitor = wdwSdkStatusMonitor;
  }
}
