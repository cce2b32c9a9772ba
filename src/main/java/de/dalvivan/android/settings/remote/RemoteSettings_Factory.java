/*
 * Dagger factory that creates RemoteSettings from two providers, one for the Context and one for
 * the RemoteSettingsService. get asks both providers on every call and hands the results to
 * newInstance, so each call builds a new RemoteSettings. create only wraps the providers and does
 * not build anything yet.
 */
package de.dalvivan.android.settings.remote;

import android.content.Context;

import dagger.internal.Factory;

public final class RemoteSettings_Factory implements Factory<RemoteSettings> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<RemoteSettingsService> serviceProvider;

  public RemoteSettings_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<RemoteSettingsService> serviceProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RemoteSettings get() {
    return newInstance(contextProvider.get(), serviceProvider.get());
  }

  public static RemoteSettings_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<RemoteSettingsService> serviceProvider) {
    return new RemoteSettings_Factory(contextProvider, serviceProvider);
  }

  /**
   * The service parameter is typed Object and cast on use, so passing anything other than a
   * RemoteSettingsService fails with ClassCastException at this call.
   */
  public static RemoteSettings newInstance(Context context, Object service) {
    return new RemoteSettings(context, (RemoteSettingsService) service);
  }
}
