/*
 * Adapts the module's proxy method to a Factory with two inputs, context and statistics. get()
 * resolves both from their providers and passes them to the static method. That method builds a
 * WdwProxyService through the module and throws NullPointerException if the module returns null.
 */
package de.dalvivan.android.wdw.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.wdw.proxy.WdwProxy;
import de.dalvivan.android.wdw.statistics.WdwStatistics;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvideProxyFactory implements Factory<WdwProxy> {
  private final WdwDaggerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<WdwStatistics> statisticsProvider;

  public WdwDaggerModule_ProvideProxyFactory(
      WdwDaggerModule module,
      Provider<Context> contextProvider,
      Provider<WdwStatistics> statisticsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.statisticsProvider = statisticsProvider;
  }

  @Override
  public WdwProxy get() {
    // The context is fetched before statistics. This class does not decide whether that statistics
    // object is shared with tracking; that depends on what statisticsProvider returns.
    return provideProxy(module, contextProvider.get(), statisticsProvider.get());
  }

  public static WdwDaggerModule_ProvideProxyFactory create(
      WdwDaggerModule module,
      Provider<Context> contextProvider,
      Provider<WdwStatistics> statisticsProvider) {
    return new WdwDaggerModule_ProvideProxyFactory(module, contextProvider, statisticsProvider);
  }

  /**
   * Callable directly with ready objects. The return type is the WdwProxy interface even though
   * the module builds a WdwProxyService.
   */
  public static WdwProxy provideProxy(
      WdwDaggerModule instance, Context context, WdwStatistics wdwStatistics) {
    return Preconditions.checkNotNull(
        instance.provideProxy(context, wdwStatistics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
