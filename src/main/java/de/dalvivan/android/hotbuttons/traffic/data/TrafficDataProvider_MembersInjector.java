/*
 * Fills the three @Inject fields of a TrafficDataProvider from providers. injectMembers takes one
 * fresh value from each provider per call and assigns them in the order locationApiWrapper,
 * remoteGeoSettings, trafficApi. The static inject methods write the fields directly, which works
 * because the fields are package-private and this class shares their package. create is the
 * factory entry point and only wraps the constructor.
 */
package de.dalvivan.android.hotbuttons.traffic.data;

import dagger.MembersInjector;

import de.dalvivan.android.hotbuttons.shared.location.LocationApiWrapper;
import de.dalvivan.android.hotbuttons.shared.location.remote.TrafficGeoSettings;

import javax.inject.Provider;

public final class TrafficDataProvider_MembersInjector implements
    MembersInjector<TrafficDataProvider> {
  /**
   * Each provider is queried once per injectMembers call, not at construction.
   */
  private final Provider<LocationApiWrapper> locationApiWrapperProvider;

  private final Provider<TrafficGeoSettings> remoteGeoSettingsProvider;

  private final Provider<TrafficApi> trafficApiProvider;

  public TrafficDataProvider_MembersInjector(
      Provider<LocationApiWrapper> locationApiWrapperProvider,
      Provider<TrafficGeoSettings> remoteGeoSettingsProvider,
      Provider<TrafficApi> trafficApiProvider) {
    this.locationApiWrapperProvider = locationApiWrapperProvider;
    this.remoteGeoSettingsProvider = remoteGeoSettingsProvider;
    this.trafficApiProvider = trafficApiProvider;
  }

  public static MembersInjector<TrafficDataProvider> create(
      Provider<LocationApiWrapper> locationApiWrapperProvider,
      Provider<TrafficGeoSettings> remoteGeoSettingsProvider,
      Provider<TrafficApi> trafficApiProvider) {
    return new TrafficDataProvider_MembersInjector(locationApiWrapperProvider,
        remoteGeoSettingsProvider, trafficApiProvider);
  }

  @Override
  public void injectMembers(TrafficDataProvider instance) {
    // No value is null-checked, so whatever a provider returns is stored as is.
    injectLocationApiWrapper(instance, locationApiWrapperProvider.get());
    injectRemoteGeoSettings(instance, remoteGeoSettingsProvider.get());
    injectTrafficApi(instance, trafficApiProvider.get());
  }

  /**
   * Usable on its own to set a single field, for example when a caller supplies values without
   * providers.
   */
  public static void injectLocationApiWrapper(TrafficDataProvider instance,
      LocationApiWrapper locationApiWrapper) {
    instance.locationApiWrapper = locationApiWrapper;
  }

  public static void injectRemoteGeoSettings(TrafficDataProvider instance,
      TrafficGeoSettings remoteGeoSettings) {
    instance.remoteGeoSettings = remoteGeoSettings;
  }

  public static void injectTrafficApi(TrafficDataProvider instance, TrafficApi trafficApi) {
    instance.trafficApi = trafficApi;
  }
}
