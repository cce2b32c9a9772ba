/*
 * Dagger members injector that fills the two WDW dependencies of an already built
 * UserCentricsHelper. injectMembers asks each held provider for an instance on every call and
 * writes it straight into the helper's fields through the static inject methods. Those static
 * methods can also be called on their own with ready objects. Nothing is cached here, so each
 * injection gets whatever the providers return at that moment.
 */
package de.dalvivan.android.usercentrics;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.sdk.WdwControls;
import de.dalvivan.android.wdw.sdk.WdwSdkStatusMonitor;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserCentricsHelper_MembersInjector implements MembersInjector<UserCentricsHelper> {
  private final Provider<WdwControls> wdwControlsProvider;

  private final Provider<WdwSdkStatusMonitor> wdwMonitorProvider;

  public UserCentricsHelper_MembersInjector(Provider<WdwControls> wdwControlsProvider,
      Provider<WdwSdkStatusMonitor> wdwMonitorProvider) {
    this.wdwControlsProvider = wdwControlsProvider;
    this.wdwMonitorProvider = wdwMonitorProvider;
  }

  public static MembersInjector<UserCentricsHelper> create(
      Provider<WdwControls> wdwControlsProvider, Provider<WdwSdkStatusMonitor> wdwMonitorProvider) {
    return new UserCentricsHelper_MembersInjector(wdwControlsProvider, wdwMonitorProvider);
  }

  @Override
  public void injectMembers(UserCentricsHelper instance) {
    // Controls are fetched and assigned before the monitor, so a provider that fails on the
    // monitor leaves controls already set.
    injectWdwControls(instance, wdwControlsProvider.get());
    injectWdwMonitor(instance, wdwMonitorProvider.get());
  }

  public static void injectWdwControls(UserCentricsHelper instance, WdwControls wdwControls) {
    instance.wdwControls = wdwControls;
  }

  public static void injectWdwMonitor(UserCentricsHelper instance, WdwSdkStatusMonitor wdwMonitor) {
    instance.wdwMonitor = wdwMonitor;
  }
}
