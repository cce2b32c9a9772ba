/*
 * Exposes the module's status-monitor method as a Factory. get() takes the current wrapper from
 * its provider and passes it through the static method, which calls the module and throws
 * NullPointerException on null.
 */
package de.dalvivan.android.wdw.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.wdw.sdk.WdwSdkStatusMonitor;
import de.dalvivan.android.wdw.sdk.WdwSdkWrapper;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvideStatusMonitorFactory
    implements Factory<WdwSdkStatusMonitor> {
  private final WdwDaggerModule module;

  private final Provider<WdwSdkWrapper> wrapperProvider;

  public WdwDaggerModule_ProvideStatusMonitorFactory(
      WdwDaggerModule module, Provider<WdwSdkWrapper> wrapperProvider) {
    this.module = module;
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public WdwSdkStatusMonitor get() {
    // The wrapper provider is asked on each call; the object returned is whatever wrapper that
    // provider yields, viewed as a status monitor.
    return provideStatusMonitor(module, wrapperProvider.get());
  }

  public static WdwDaggerModule_ProvideStatusMonitorFactory create(
      WdwDaggerModule module, Provider<WdwSdkWrapper> wrapperProvider) {
    return new WdwDaggerModule_ProvideStatusMonitorFactory(module, wrapperProvider);
  }

  /**
   * The module returns its argument unchanged, so a null check failure here means a null wrapper
   * was passed in.
   */
  public static WdwSdkStatusMonitor provideStatusMonitor(
      WdwDaggerModule instance, WdwSdkWrapper wdwSdkWrapper) {
    return Preconditions.checkNotNull(
        instance.provideStatusMonitor(wdwSdkWrapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
