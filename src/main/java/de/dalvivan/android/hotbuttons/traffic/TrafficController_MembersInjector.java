/*
 * Fills TrafficController's package-private configApi and trafficDataProvider fields.
 * injectMembers pulls one instance from each Provider on every call, config API first. The static
 * setters can also set either field on its own. TrafficController's constructor calls
 * configApi.update right after its injection step, so both fields must be set by then.
 */
package de.dalvivan.android.hotbuttons.traffic;

import dagger.MembersInjector;

import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficConfigApi;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataProvider;

import javax.inject.Provider;

public final class TrafficController_MembersInjector implements MembersInjector<TrafficController> {
  private final Provider<TrafficConfigApi> configApiProvider;

  private final Provider<TrafficDataProvider> trafficDataProvider;

  public TrafficController_MembersInjector(Provider<TrafficConfigApi> configApiProvider, Provider<TrafficDataProvider> trafficDataProvider) {
    this.configApiProvider = configApiProvider;
    this.trafficDataProvider = trafficDataProvider;
  }

  public static MembersInjector<TrafficController> create(Provider<TrafficConfigApi> configApiProvider, Provider<TrafficDataProvider> trafficDataProvider) {
    return new TrafficController_MembersInjector(configApiProvider, trafficDataProvider);
  }

  @Override
  public void injectMembers(TrafficController instance) {
    injectConfigApi(instance, configApiProvider.get());
    injectTrafficDataProvider(instance, trafficDataProvider.get());
  }

  /**
   * These are direct field writes, so both fields must stay non-private and in this package.
   */
  public static void injectConfigApi(TrafficController instance, TrafficConfigApi configApi) {
    instance.configApi = configApi;
  }

  public static void injectTrafficDataProvider(TrafficController instance, TrafficDataProvider trafficDataProvider) {
    instance.trafficDataProvider = trafficDataProvider;
  }
}
