/*
 * Declares a singleton-scoped component over the traffic and app modules whose only entry points
 * fill the fields of an existing TrafficController or HotButtonContentTraffic.
 */
package de.dalvivan.android.hotbuttons.dagger;

import dagger.Component;

import de.dalvivan.android.dagger.DaggerAppModule;
import de.dalvivan.android.hotbuttons.traffic.HotButtonContentTraffic;
import de.dalvivan.android.hotbuttons.traffic.TrafficController;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
      TrafficModule.class,
      DaggerAppModule.class
    }
)
public interface TrafficComponent {
    void inject(TrafficController trafficController);

    void inject(HotButtonContentTraffic trafficContentTraffic);
}
