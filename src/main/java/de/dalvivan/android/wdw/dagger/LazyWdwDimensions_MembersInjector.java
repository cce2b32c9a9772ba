/*
 * Sets the dimensions field of LazyWdwDimensions in one of two ways. An instance bound to a
 * provider calls get again on each injectMembers call. The static injectDimensions is what
 * DaggerWdwComponent calls directly, with a value it has already fetched.
 */
package de.dalvivan.android.wdw.dagger;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.tracking.WdwDimensions;

import javax.inject.Provider;

public final class LazyWdwDimensions_MembersInjector
    implements MembersInjector<LazyWdwDimensions> {
  private final Provider<WdwDimensions> dimensionsProvider;

  public LazyWdwDimensions_MembersInjector(Provider<WdwDimensions> dimensionsProvider) {
    this.dimensionsProvider = dimensionsProvider;
  }

  public static MembersInjector<LazyWdwDimensions> create(
      Provider<WdwDimensions> dimensionsProvider) {
    return new LazyWdwDimensions_MembersInjector(dimensionsProvider);
  }

  @Override
  public void injectMembers(LazyWdwDimensions instance) {
    injectDimensions(instance, dimensionsProvider.get());
  }

  public static void injectDimensions(LazyWdwDimensions instance, WdwDimensions dimensions) {
    // This writes the package-private field directly, which only works because this class is in
    // the same package as LazyWdwDimensions.
    instance.dimensions = dimensions;
  }
}
