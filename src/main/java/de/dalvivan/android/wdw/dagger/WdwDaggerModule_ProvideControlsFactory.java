/*
 * Exposes the module's controls method as a Factory. get() asks the wrapper provider for its
 * current object, calls the module through the static method, and rejects a null result.
 */
package de.dalvivan.android.wdw.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.wdw.sdk.WdwControls;
import de.dalvivan.android.wdw.sdk.WdwSdkWrapper;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvideControlsFactory implements Factory<WdwControls> {
  private final WdwDaggerModule module;

  private final Provider<WdwSdkWrapper> wrapperProvider;

  public WdwDaggerModule_ProvideControlsFactory(
      WdwDaggerModule module, Provider<WdwSdkWrapper> wrapperProvider) {
    this.module = module;
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public WdwControls get() {
    return provideControls(module, wrapperProvider.get());
  }

  public static WdwDaggerModule_ProvideControlsFactory create(
      WdwDaggerModule module, Provider<WdwSdkWrapper> wrapperProvider) {
    return new WdwDaggerModule_ProvideControlsFactory(module, wrapperProvider);
  }

  /**
   * The module hands back its argument unchanged, so the result is the wrapper object typed as
   * WdwControls. The null check can fail only when a null wrapper is passed in.
   */
  public static WdwControls provideControls(WdwDaggerModule instance, WdwSdkWrapper wdwSdkWrapper) {
    return Preconditions.checkNotNull(
        instance.provideControls(wdwSdkWrapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
