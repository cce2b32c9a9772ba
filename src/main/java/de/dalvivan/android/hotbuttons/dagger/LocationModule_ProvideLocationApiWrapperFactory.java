/*
 * Adapts LocationModule.provideLocationApiWrapper to the Provider interface. The factory keeps the
 * module and a context provider and, on each get(), fetches a Context and calls the module again.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.hotbuttons.shared.location.LocationApiWrapper;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocationModule_ProvideLocationApiWrapperFactory implements Factory<LocationApiWrapper> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  public LocationModule_ProvideLocationApiWrapperFactory(LocationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationApiWrapper get() {
    // No caching happens here, so the component wraps this factory in DoubleCheck to get a single
    // instance.
    return provideLocationApiWrapper(module, contextProvider.get());
  }

  public static LocationModule_ProvideLocationApiWrapperFactory create(LocationModule module,
      Provider<Context> contextProvider) {
    return new LocationModule_ProvideLocationApiWrapperFactory(module, contextProvider);
  }

  // Throws a NullPointerException with the given message if the module returns null, because the
  // method is not marked @Nullable.
  public static LocationApiWrapper provideLocationApiWrapper(LocationModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideLocationApiWrapper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
