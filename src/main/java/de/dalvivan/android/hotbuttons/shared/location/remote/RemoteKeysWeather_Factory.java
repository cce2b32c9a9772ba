/*
 * Dagger Factory for RemoteKeysWeather: create always hands out one shared factory, but get and
 * newInstance each build a new key set, so no single-instance scoping happens here.
 */
package de.dalvivan.android.hotbuttons.shared.location.remote;

import dagger.internal.Factory;

public final class RemoteKeysWeather_Factory implements Factory<RemoteKeysWeather> {
  private static final RemoteKeysWeather_Factory INSTANCE = new RemoteKeysWeather_Factory();

  @Override
  public RemoteKeysWeather get() {
    return new RemoteKeysWeather();
  }

  public static RemoteKeysWeather_Factory create() {
    return INSTANCE;
  }

  public static RemoteKeysWeather newInstance() {
    return new RemoteKeysWeather();
  }
}
