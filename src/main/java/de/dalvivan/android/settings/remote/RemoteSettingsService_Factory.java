/*
 * Dagger factory that creates RemoteSettingsService instances. get takes a Context from the
 * injected provider on every call and passes it to newInstance, so each call builds a separate
 * service. Scoping to a single instance is not done here.
 */
package de.dalvivan.android.settings.remote;

import dagger.internal.Factory;

public final class RemoteSettingsService_Factory implements Factory<RemoteSettingsService> {
  private final javax.inject.Provider<android.content.Context> contextProvider;

  public RemoteSettingsService_Factory(javax.inject.Provider<android.content.Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RemoteSettingsService get() {
    return newInstance(contextProvider.get());
  }

  public static RemoteSettingsService_Factory create(
      javax.inject.Provider<android.content.Context> contextProvider) {
    return new RemoteSettingsService_Factory(contextProvider);
  }

  /**
   * Static entry point that needs no provider; callers that already have a Context can use it
   * directly.
   */
  public static RemoteSettingsService newInstance(android.content.Context context) {
    return new RemoteSettingsService(context);
  }
}
