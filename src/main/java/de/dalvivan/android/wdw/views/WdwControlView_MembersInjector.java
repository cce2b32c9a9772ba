/*
 * Supplies WdwControlView's WdwControls and WdwSdkStatusMonitor fields: injectMembers takes one
 * instance from each provider and writes it into the package-visible field. The view injects right
 * after binding in onFinishInflate, before it uses either field.
 */
package de.dalvivan.android.wdw.views;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.sdk.WdwControls;
import de.dalvivan.android.wdw.sdk.WdwSdkStatusMonitor;

import javax.inject.Provider;

public final class WdwControlView_MembersInjector implements MembersInjector<WdwControlView> {
  private final Provider<WdwControls> wdwControlsProvider;

  private final Provider<WdwSdkStatusMonitor> wdwSdkStatusMonitorProvider;

  public WdwControlView_MembersInjector(Provider<WdwControls> wdwControlsProvider,
      Provider<WdwSdkStatusMonitor> wdwSdkStatusMonitorProvider) {
    this.wdwControlsProvider = wdwControlsProvider;
    this.wdwSdkStatusMonitorProvider = wdwSdkStatusMonitorProvider;
  }

  public static MembersInjector<WdwControlView> create(Provider<WdwControls> wdwControlsProvider,
      Provider<WdwSdkStatusMonitor> wdwSdkStatusMonitorProvider) {
    return new WdwControlView_MembersInjector(wdwControlsProvider, wdwSdkStatusMonitorProvider);
  }

  @Override
  public void injectMembers(WdwControlView instance) {
    // Controls are set before the status monitor, with one get() per provider for every injected
    // view.
    injectWdwControls(instance, wdwControlsProvider.get());
    injectWdwSdkStatusMonitor(instance, wdwSdkStatusMonitorProvider.get());
  }

  public static void injectWdwControls(WdwControlView instance, WdwControls wdwControls) {
    instance.wdwControls = wdwControls;
  }

  public static void injectWdwSdkStatusMonitor(WdwControlView instance,
      WdwSdkStatusMonitor wdwSdkStatusMonitor) {
    instance.wdwSdkStatusMonitor = wdwSdkStatusMonitor;
  }
}
