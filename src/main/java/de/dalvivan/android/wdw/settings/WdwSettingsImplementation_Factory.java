/*
 * Dagger factory for WdwSettingsImplementation that holds providers for the Context and the
 * RemoteSettings. On each get() it pulls one of each and calls the constructor through
 * newInstance. The static create and newInstance methods build the factory or an instance without
 * a component. Every construction registers a new object on the event bus and loads the settings.
 */
package de.dalvivan.android.wdw.settings;

import android.content.Context;

import dagger.internal.Factory;

import de.dalvivan.android.settings.remote.RemoteSettings;

import javax.inject.Provider;

public final class WdwSettingsImplementation_Factory implements Factory<WdwSettingsImplementation> {
  private final Provider<Context> contextProvider;

  private final Provider<RemoteSettings> remoteSettingsProvider;

  public WdwSettingsImplementation_Factory(Provider<Context> contextProvider,
      Provider<RemoteSettings> remoteSettingsProvider) {
    this.contextProvider = contextProvider;
    this.remoteSettingsProvider = remoteSettingsProvider;
  }

  @Override
  public WdwSettingsImplementation get() {
    return newInstance(contextProvider.get(), remoteSettingsProvider.get());
  }

  public static WdwSettingsImplementation_Factory create(Provider<Context> contextProvider,
      Provider<RemoteSettings> remoteSettingsProvider) {
    return new WdwSettingsImplementation_Factory(contextProvider, remoteSettingsProvider);
  }

  public static WdwSettingsImplementation newInstance(Context context,
      RemoteSettings remoteSettings) {
    return new WdwSettingsImplementation(context, remoteSettings);
  }
}
