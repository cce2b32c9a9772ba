/*
 * Adapts the module's SDK wrapper method to Dagger's Factory interface. It holds one provider for
 * each of the wrapper's seven dependencies plus the module itself. get() resolves every provider,
 * then the static method builds the wrapper through the module and throws NullPointerException on
 * null. No wrapper is stored here, so repeated get() calls each build a new one.
 */
package de.dalvivan.android.wdw.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.wdw.WdwConfig;
import de.dalvivan.android.wdw.proxy.WdwProxy;
import de.dalvivan.android.wdw.sdk.WdwSdkWrapper;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.statistics.WdwStatistics;
import de.dalvivan.android.wdw.tracking.WdwTracking;
import de.dalvivan.android.wdw.views.WdwToApp;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvideWdwSdkWrapperFactory implements Factory<WdwSdkWrapper> {
  private final WdwDaggerModule module;

  private final Provider<WdwConfig> configProvider;

  private final Provider<WdwProxy> proxyProvider;

  private final Provider<WdwToApp> wdwToAppProvider;

  private final Provider<WdwTracking> trackingProvider;

  private final Provider<WdwStatistics> wdwStatisticsProvider;

  private final Provider<Context> contextProvider;

  /**
   * Typed to the concrete WdwSettingsImplementation class, unlike the other inputs, so its binding
   * must yield that class.
   */
  private final Provider<WdwSettingsImplementation> wdwSettingsProvider;

  /**
   * Only stores references. No provider is asked for a value until get(), so building the factory
   * creates none of the wrapper's dependencies.
   */
  public WdwDaggerModule_ProvideWdwSdkWrapperFactory(
      WdwDaggerModule module,
      Provider<WdwConfig> configProvider,
      Provider<WdwProxy> proxyProvider,
      Provider<WdwToApp> wdwToAppProvider,
      Provider<WdwTracking> trackingProvider,
      Provider<WdwStatistics> wdwStatisticsProvider,
      Provider<Context> contextProvider,
      Provider<WdwSettingsImplementation> wdwSettingsProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.proxyProvider = proxyProvider;
    this.wdwToAppProvider = wdwToAppProvider;
    this.trackingProvider = trackingProvider;
    this.wdwStatisticsProvider = wdwStatisticsProvider;
    this.contextProvider = contextProvider;
    this.wdwSettingsProvider = wdwSettingsProvider;
  }

  @Override
  public WdwSdkWrapper get() {
    // Providers are resolved in parameter order: config, proxy, app-facing object, tracking,
    // statistics, context, settings. All seven are obtained before the module runs; if any
    // provider throws, no wrapper is built and later providers are not asked.
    return provideWdwSdkWrapper(
        module,
        configProvider.get(),
        proxyProvider.get(),
        wdwToAppProvider.get(),
        trackingProvider.get(),
        wdwStatisticsProvider.get(),
        contextProvider.get(),
        wdwSettingsProvider.get());
  }

  /**
   * Takes the same eight arguments as the constructor, in the same order. Swapping two providers
   * of the same type would compile but feed the wrong object.
   */
  public static WdwDaggerModule_ProvideWdwSdkWrapperFactory create(
      WdwDaggerModule module,
      Provider<WdwConfig> configProvider,
      Provider<WdwProxy> proxyProvider,
      Provider<WdwToApp> wdwToAppProvider,
      Provider<WdwTracking> trackingProvider,
      Provider<WdwStatistics> wdwStatisticsProvider,
      Provider<Context> contextProvider,
      Provider<WdwSettingsImplementation> wdwSettingsProvider) {
    return new WdwDaggerModule_ProvideWdwSdkWrapperFactory(
        module,
        configProvider,
        proxyProvider,
        wdwToAppProvider,
        trackingProvider,
        wdwStatisticsProvider,
        contextProvider,
        wdwSettingsProvider);
  }

  public static WdwSdkWrapper provideWdwSdkWrapper(
      WdwDaggerModule instance,
      WdwConfig wdwConfig,
      WdwProxy wdwProxy,
      WdwToApp wdwToApp,
      WdwTracking wdwTracking,
      WdwStatistics wdwStatistics,
      Context context,
      WdwSettingsImplementation wdwSettings) {
    // The static form lets a caller pass ready-made objects directly. The module's result is
    // checked for null before the wrapper is handed out to any of its bound interfaces.
    return Preconditions.checkNotNull(
        instance.provideWdwSdkWrapper(
            wdwConfig,
            wdwProxy,
            wdwToApp,
            wdwTracking,
            wdwStatistics,
            context,
            wdwSettings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
