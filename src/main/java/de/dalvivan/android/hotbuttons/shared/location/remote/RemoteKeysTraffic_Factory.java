/*
 * Dagger Factory for RemoteKeysTraffic: create always hands out one shared factory, but get and
 * newInstance each build a new key set, so no single-instance scoping happens here.
 */
package de.dalvivan.android.hotbuttons.shared.location.remote;

import dagger.internal.Factory;

public final class RemoteKeysTraffic_Factory implements Factory<RemoteKeysTraffic> {
  private static final RemoteKeysTraffic_Factory INSTANCE = new RemoteKeysTraffic_Factory();

  @Override
  public RemoteKeysTraffic get() {
    return new RemoteKeysTraffic();
  }

  public static RemoteKeysTraffic_Factory create() {
    return INSTANCE;
  }

  public static RemoteKeysTraffic newInstance() {
    return new RemoteKeysTraffic();
  }
}
