/*
 * Dagger factory for Mp3Factory: get() asks the settings provider for a value on each call and
 * passes it to newInstance, which uses the package-private constructor.
 */
package de.dalvivan.android.mp3;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Mp3Factory_Factory implements Factory<Mp3Factory> {
  private final Provider<Mp3Settings> settingsProvider;

  public Mp3Factory_Factory(Provider<Mp3Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Mp3Factory get() {
    return newInstance(settingsProvider.get());
  }

  public static Mp3Factory_Factory create(Provider<Mp3Settings> settingsProvider) {
    return new Mp3Factory_Factory(settingsProvider);
  }

  public static Mp3Factory newInstance(Mp3Settings settings) {
    return new Mp3Factory(settings);
  }
}
