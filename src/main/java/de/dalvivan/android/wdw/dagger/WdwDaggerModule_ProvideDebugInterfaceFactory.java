/*
 * Turns the module's debug-interface method into a Factory: get() fetches the proxy and the
 * app-facing object from their providers and passes both to the static method. That method calls
 * the module and throws NullPointerException if it returns null.
 */
package de.dalvivan.android.wdw.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.wdw.debug.WdwDebugInterface;
import de.dalvivan.android.wdw.proxy.WdwProxy;
import de.dalvivan.android.wdw.views.WdwToApp;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvideDebugInterfaceFactory
    implements Factory<WdwDebugInterface> {
  private final WdwDaggerModule module;

  private final Provider<WdwProxy> proxyProvider;

  private final Provider<WdwToApp> toAppProvider;

  public WdwDaggerModule_ProvideDebugInterfaceFactory(
      WdwDaggerModule module, Provider<WdwProxy> proxyProvider, Provider<WdwToApp> toAppProvider) {
    this.module = module;
    this.proxyProvider = proxyProvider;
    this.toAppProvider = toAppProvider;
  }

  @Override
  public WdwDebugInterface get() {
    // Both providers are asked before the module runs, proxy first. A failure in either means no
    // helper is built.
    return provideDebugInterface(module, proxyProvider.get(), toAppProvider.get());
  }

  public static WdwDaggerModule_ProvideDebugInterfaceFactory create(
      WdwDaggerModule module, Provider<WdwProxy> proxyProvider, Provider<WdwToApp> toAppProvider) {
    return new WdwDaggerModule_ProvideDebugInterfaceFactory(module, proxyProvider, toAppProvider);
  }

  /**
   * Arguments follow the module's parameter order, proxy then app; the module itself swaps them
   * when it builds the helper.
   */
  public static WdwDebugInterface provideDebugInterface(
      WdwDaggerModule instance, WdwProxy wdwProxy, WdwToApp wdwToApp) {
    return Preconditions.checkNotNull(
        instance.provideDebugInterface(wdwProxy, wdwToApp),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
