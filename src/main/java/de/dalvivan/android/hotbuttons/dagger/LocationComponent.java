/*
 * Declares a singleton-scoped component that combines the location, weather, traffic and app
 * modules; its only entry points fill the fields of already constructed weather and traffic data
 * providers, and DaggerLocationComponent implements it.
 */
package de.dalvivan.android.hotbuttons.dagger;

import dagger.Component;

import de.dalvivan.android.dagger.DaggerAppModule;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataProvider;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherDataProvider;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
      LocationModule.class,
      WeatherModule.class,
      TrafficModule.class,
      DaggerAppModule.class
    })
public interface LocationComponent {
  void inject(WeatherDataProvider weatherProvider);

  void inject(TrafficDataProvider trafficDataProvider);
}
