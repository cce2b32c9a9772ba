/*
 * Fills HotButtonContentTraffic's package-private trafficController field. injectMembers takes a
 * value from the supplied Provider on every call and passes it to the static setter, which can
 * also be called directly.
 */
package de.dalvivan.android.hotbuttons.traffic;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HotButtonContentTraffic_MembersInjector implements MembersInjector<HotButtonContentTraffic> {
  private final Provider<TrafficController> trafficControllerProvider;

  public HotButtonContentTraffic_MembersInjector(Provider<TrafficController> trafficControllerProvider) {
    this.trafficControllerProvider = trafficControllerProvider;
  }

  public static MembersInjector<HotButtonContentTraffic> create(Provider<TrafficController> trafficControllerProvider) {
    return new HotButtonContentTraffic_MembersInjector(trafficControllerProvider);
  }

  @Override
  public void injectMembers(HotButtonContentTraffic instance) {
    injectTrafficController(instance, trafficControllerProvider.get());
  }

  /**
   * This is a direct field write, so the field must stay non-private and in this package.
   */
  public static void injectTrafficController(HotButtonContentTraffic instance, TrafficController trafficController) {
    instance.trafficController = trafficController;
  }
}
