/*
 * Adapts the module's dimensions method to Dagger's Factory interface. get() takes the wrapper
 * from its provider at call time and passes it, with the stored module, to the static method,
 * which calls the module and throws NullPointerException on a null result. The class stores no
 * result, so each get() repeats the call.
 */
package de.dalvivan.android.wdw.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.wdw.sdk.WdwSdkWrapper;
import de.dalvivan.android.wdw.tracking.WdwDimensions;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvideAnalyticsDimensionFactory implements Factory<WdwDimensions> {
  private final WdwDaggerModule module;

  private final Provider<WdwSdkWrapper> wrapperProvider;

  public WdwDaggerModule_ProvideAnalyticsDimensionFactory(
      WdwDaggerModule module, Provider<WdwSdkWrapper> wrapperProvider) {
    this.module = module;
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public WdwDimensions get() {
    return provideAnalyticsDimension(module, wrapperProvider.get());
  }

  public static WdwDaggerModule_ProvideAnalyticsDimensionFactory create(
      WdwDaggerModule module, Provider<WdwSdkWrapper> wrapperProvider) {
    return new WdwDaggerModule_ProvideAnalyticsDimensionFactory(module, wrapperProvider);
  }

  /**
   * Static, so code that already holds a wrapper can call it without a factory. The module returns
   * its argument unchanged, so the null check fails only when the wrapper passed in is null.
   */
  public static WdwDimensions provideAnalyticsDimension(
      WdwDaggerModule instance, WdwSdkWrapper wdwSdkWrapper) {
    return Preconditions.checkNotNull(
        instance.provideAnalyticsDimension(wdwSdkWrapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
