/*
 * Dagger factory for WdwSdkWrapper. It keeps one Provider per constructor argument, and each call
 * to get pulls a value from every provider and passes them to the constructor. create builds the
 * factory from providers, and newInstance calls the constructor directly with ready values. Since
 * get makes a new object on every call, whether the wrapper is shared depends on how the component
 * scopes this factory.
 */
package de.dalvivan.android.wdw.sdk;

import android.content.Context;

import dagger.internal.Factory;

import de.dalvivan.android.wdw.WdwConfig;
import de.dalvivan.android.wdw.proxy.WdwProxy;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.statistics.WdwStatistics;
import de.dalvivan.android.wdw.tracking.WdwTracking;
import de.dalvivan.android.wdw.views.WdwToApp;

import javax.inject.Provider;

public final class WdwSdkWrapper_Factory implements Factory<WdwSdkWrapper> {
  /**
   * The providers are only stored here; nothing is resolved until get runs.
   */
  private final Provider<WdwConfig> configProvider;

  private final Provider<WdwProxy> wdwProxyProvider;

  private final Provider<WdwToApp> wdwToAppProvider;

  private final Provider<WdwTracking> trackingProvider;

  private final Provider<WdwStatistics> statisticsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<WdwSettingsImplementation> wdwSettingsProvider;

  public WdwSdkWrapper_Factory(
      Provider<WdwConfig> configProvider,
      Provider<WdwProxy> wdwProxyProvider,
      Provider<WdwToApp> wdwToAppProvider,
      Provider<WdwTracking> trackingProvider,
      Provider<WdwStatistics> statisticsProvider,
      Provider<Context> contextProvider,
      Provider<WdwSettingsImplementation> wdwSettingsProvider) {
    this.configProvider = configProvider;
    this.wdwProxyProvider = wdwProxyProvider;
    this.wdwToAppProvider = wdwToAppProvider;
    this.trackingProvider = trackingProvider;
    this.statisticsProvider = statisticsProvider;
    this.contextProvider = contextProvider;
    this.wdwSettingsProvider = wdwSettingsProvider;
  }

  @Override
  public WdwSdkWrapper get() {
    // Providers are queried in the constructor's parameter order: config, proxy, toApp, tracking,
    // statistics, context, settings. Each parameter has a distinct type, so a mismatch would not
    // compile.
    return new WdwSdkWrapper(
        configProvider.get(),
        wdwProxyProvider.get(),
        wdwToAppProvider.get(),
        trackingProvider.get(),
        statisticsProvider.get(),
        contextProvider.get(),
        wdwSettingsProvider.get());
  }

  /**
   * Static entry point taking the providers in the same order; it adds no caching.
   */
  public static WdwSdkWrapper_Factory create(
      Provider<WdwConfig> configProvider,
      Provider<WdwProxy> wdwProxyProvider,
      Provider<WdwToApp> wdwToAppProvider,
      Provider<WdwTracking> trackingProvider,
      Provider<WdwStatistics> statisticsProvider,
      Provider<Context> contextProvider,
      Provider<WdwSettingsImplementation> wdwSettingsProvider) {
    return new WdwSdkWrapper_Factory(
        configProvider,
        wdwProxyProvider,
        wdwToAppProvider,
        trackingProvider,
        statisticsProvider,
        contextProvider,
        wdwSettingsProvider);
  }

  /**
   * Skips the providers for callers that already hold every dependency.
   */
  public static WdwSdkWrapper newInstance(
      WdwConfig config,
      WdwProxy wdwProxy,
      WdwToApp wdwToApp,
      WdwTracking tracking,
      WdwStatistics statistics,
      Context context,
      WdwSettingsImplementation wdwSettings) {
    return new WdwSdkWrapper(config, wdwProxy, wdwToApp, tracking, statistics, context, wdwSettings);
  }
}
