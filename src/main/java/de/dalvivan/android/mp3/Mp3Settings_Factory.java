/*
 * Dagger factory that builds Mp3Settings from a RemoteSettings provider.
 */
package de.dalvivan.android.mp3;

import dagger.internal.Factory;

import de.dalvivan.android.settings.remote.RemoteSettings;

import javax.inject.Provider;

public final class Mp3Settings_Factory implements Factory<Mp3Settings> {
  private final Provider<RemoteSettings> remoteSettingsProvider;

  public Mp3Settings_Factory(Provider<RemoteSettings> remoteSettingsProvider) {
    this.remoteSettingsProvider = remoteSettingsProvider;
  }

  @Override
  public Mp3Settings get() {
    // Builds a new instance on each call with whatever the provider currently returns; the factory
    // caches nothing.
    return new Mp3Settings(remoteSettingsProvider.get());
  }

  public static Mp3Settings_Factory create(Provider<RemoteSettings> remoteSettingsProvider) {
    // Static entry point that wraps the given provider in a new factory.
    return new Mp3Settings_Factory(remoteSettingsProvider);
  }

  /** Proxies {@link Mp3Settings#Mp3Settings} */
  public static Mp3Settings newInstance(RemoteSettings remoteSettings) {
    // Builds the instance from an already resolved RemoteSettings, without using any provider.
    return new Mp3Settings(remoteSettings);
  }
}
