/*
 * Dagger Factory that builds TrafficGeoSettings from providers of its two dependencies. get asks
 * both providers on every call, so results share instances only as far as those providers do.
 * newInstance takes ready-made dependencies instead of providers.
 */
package de.dalvivan.android.hotbuttons.shared.location.remote;

import dagger.internal.Factory;

import de.dalvivan.android.settings.remote.RemoteSettings;

import javax.inject.Provider;

public final class TrafficGeoSettings_Factory implements Factory<TrafficGeoSettings> {
  private final Provider<RemoteKeysTraffic> remoteKeysTrafficProvider;

  private final Provider<RemoteSettings> settingsProvider;

  public TrafficGeoSettings_Factory(
      Provider<RemoteKeysTraffic> remoteKeysTrafficProvider,
      Provider<RemoteSettings> settingsProvider) {
    this.remoteKeysTrafficProvider = remoteKeysTrafficProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public TrafficGeoSettings get() {
    // The key set is fetched before remote settings, matching the constructor's parameter order.
    return new TrafficGeoSettings(remoteKeysTrafficProvider.get(), settingsProvider.get());
  }

  public static TrafficGeoSettings_Factory create(
      Provider<RemoteKeysTraffic> remoteKeysTrafficProvider,
      Provider<RemoteSettings> settingsProvider) {
    return new TrafficGeoSettings_Factory(remoteKeysTrafficProvider, settingsProvider);
  }

  public static TrafficGeoSettings newInstance(RemoteKeysTraffic remoteKeysTraffic,
      RemoteSettings settings) {
    return new TrafficGeoSettings(remoteKeysTraffic, settings);
  }
}
