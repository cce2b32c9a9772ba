/*
 * Gives TrackingViaFirebase its LazyWdwDimensions through Dagger's MembersInjector contract, by
 * assigning the package-private field directly.
 */
package de.dalvivan.android.tracking.core;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.dagger.LazyWdwDimensions;

import javax.inject.Provider;

public final class TrackingViaFirebase_MembersInjector implements MembersInjector<TrackingViaFirebase> {
  private final Provider<LazyWdwDimensions> wdwDimensionsProvider;

  public TrackingViaFirebase_MembersInjector(Provider<LazyWdwDimensions> wdwDimensionsProvider) {
    this.wdwDimensionsProvider = wdwDimensionsProvider;
  }

  public static MembersInjector<TrackingViaFirebase> create(
      Provider<LazyWdwDimensions> wdwDimensionsProvider) {
    return new TrackingViaFirebase_MembersInjector(wdwDimensionsProvider);
  }

  @Override
  public void injectMembers(TrackingViaFirebase instance) {
    // Calls get() on each injection, so which instance is received depends on how the provider is
    // scoped.
    injectWdwDimensions(instance, wdwDimensionsProvider.get());
  }

  /**
   * Static so the field can be set without an injector instance.
   */
  public static void injectWdwDimensions(TrackingViaFirebase instance,
      LazyWdwDimensions wdwDimensions) {
    instance.wdwDimensions = wdwDimensions;
  }
}
