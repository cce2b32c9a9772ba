/*
 * Wires location, weather and traffic dependencies and fills them into existing
 * WeatherDataProvider and TrafficDataProvider objects. The Builder collects four modules, creates
 * three of them if they are missing and requires DaggerAppModule, then passes them to the private
 * constructor, which runs initialize once to build a chain of providers. Every provider except the
 * app context is wrapped in DoubleCheck, so its value is created on the first get() and reused for
 * the life of this component instance. The inject methods read those providers, so the first
 * inject call is what creates the shared objects.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.dalvivan.android.dagger.DaggerAppModule;
import de.dalvivan.android.dagger.DaggerAppModule_ProvideAppContextFactory;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiWrapper;
import de.dalvivan.android.hotbuttons.shared.location.remote.RemoteKeysTraffic;
import de.dalvivan.android.hotbuttons.shared.location.remote.RemoteKeysTraffic_Factory;
import de.dalvivan.android.hotbuttons.shared.location.remote.RemoteKeysWeather;
import de.dalvivan.android.hotbuttons.shared.location.remote.RemoteKeysWeather_Factory;
import de.dalvivan.android.hotbuttons.shared.location.remote.TrafficGeoSettings;
import de.dalvivan.android.hotbuttons.shared.location.remote.TrafficGeoSettings_Factory;
import de.dalvivan.android.hotbuttons.shared.location.remote.WeatherGeoSettings;
import de.dalvivan.android.hotbuttons.shared.location.remote.WeatherGeoSettings_Factory;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficApi;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataProvider;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataProvider_MembersInjector;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherApi;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherDataProvider;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherDataProvider_MembersInjector;
import de.dalvivan.android.settings.remote.RemoteSettings;
import de.dalvivan.android.settings.remote.RemoteSettingsService_Factory;
import de.dalvivan.android.settings.remote.RemoteSettings_Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerLocationComponent implements LocationComponent {
  /**
   * Not wrapped in DoubleCheck, so every get() asks DaggerAppModule again; the cached providers
   * below read it only when they first create their value.
   */
  private Provider<Context> provideAppContextProvider;

  private Provider<LocationApiWrapper> provideLocationApiWrapperProvider;

  private Provider<WeatherApi> provideWeatherApiProvider;

  private Provider<TrafficApi> provideTrafficApiProvider;

  private Provider remoteSettingsServiceProvider;

  private Provider<RemoteSettings> remoteSettingsProvider;

  private Provider<WeatherGeoSettings> weatherGeoSettingsProvider;

  /**
   * Assigned inside the argument list of the weather geo settings factory in initialize rather
   * than in a statement of its own.
   */
  private Provider<RemoteKeysWeather> remoteKeysWeatherProvider;

  private Provider<RemoteKeysTraffic> remoteKeysTrafficProvider;

  private Provider<TrafficGeoSettings> trafficGeoSettingsProvider;

  /**
   * Private, so instances come only from Builder.build, which has already filled in missing
   * optional modules and rejected a missing DaggerAppModule.
   */
  private DaggerLocationComponent(
      LocationModule locationModuleParam,
      WeatherModule weatherModuleParam,
      TrafficModule trafficModuleParam,
      DaggerAppModule daggerAppModuleParam) {
    initialize(locationModuleParam, weatherModuleParam, trafficModuleParam, daggerAppModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each field is passed as an argument to later factories; a provider
   * assigned after the factory that takes it would be captured as null. For example,
   * remoteSettingsProvider is built from the context and settings service providers and is then
   * shared by both geo settings providers, so weather and traffic see the same RemoteSettings
   * object.
   */
  private void initialize(
      final LocationModule locationModuleParam,
      final WeatherModule weatherModuleParam,
      final TrafficModule trafficModuleParam,
      final DaggerAppModule daggerAppModuleParam) {
    this.provideAppContextProvider =
        DaggerAppModule_ProvideAppContextFactory.create(daggerAppModuleParam);
    this.provideLocationApiWrapperProvider =
        DoubleCheck.provider(
            LocationModule_ProvideLocationApiWrapperFactory.create(
                locationModuleParam, provideAppContextProvider));
    this.provideWeatherApiProvider =
        DoubleCheck.provider(
            WeatherModule_ProvideWeatherApiFactory.create(
                weatherModuleParam, provideAppContextProvider));
    this.provideTrafficApiProvider =
        DoubleCheck.provider(
            TrafficModule_ProvideTrafficApiFactory.create(
                trafficModuleParam, provideAppContextProvider));
    this.remoteSettingsServiceProvider =
        DoubleCheck.provider(RemoteSettingsService_Factory.create(provideAppContextProvider));
    this.remoteSettingsProvider =
        DoubleCheck.provider(
            RemoteSettings_Factory.create(provideAppContextProvider, remoteSettingsServiceProvider));
    // The nested assignment stores the cached remote keys provider in its field and passes that
    // same provider to the factory in one expression.
    this.weatherGeoSettingsProvider =
        DoubleCheck.provider(
            WeatherGeoSettings_Factory.create(
                remoteKeysWeatherProvider = DoubleCheck.provider(RemoteKeysWeather_Factory.create()),
                remoteSettingsProvider));
    this.remoteKeysTrafficProvider = DoubleCheck.provider(RemoteKeysTraffic_Factory.create());
    this.trafficGeoSettingsProvider =
        DoubleCheck.provider(
            TrafficGeoSettings_Factory.create(remoteKeysTrafficProvider, remoteSettingsProvider));
  }

  @Override
  public void inject(WeatherDataProvider weatherDataProvider) {
    injectWeatherDataProvider(weatherDataProvider);
  }

  @Override
  public void inject(TrafficDataProvider trafficDataProvider) {
    injectTrafficDataProvider(trafficDataProvider);
  }

  /**
   * The location wrapper set here is the same object that injectTrafficDataProvider hands out,
   * because both read one cached provider; the returned argument is dropped by inject.
   */
  private WeatherDataProvider injectWeatherDataProvider(WeatherDataProvider instance) {
    WeatherDataProvider_MembersInjector.injectLocationApiWrapper(
        instance, provideLocationApiWrapperProvider.get());
    WeatherDataProvider_MembersInjector.injectWeatherGeoSettings(
        instance, weatherGeoSettingsProvider.get());
    WeatherDataProvider_MembersInjector.injectWeatherApi(instance, provideWeatherApiProvider.get());
    return instance;
  }

  /**
   * Weather and traffic data providers share the location wrapper and RemoteSettings but receive
   * separate geo settings and API objects.
   */
  private TrafficDataProvider injectTrafficDataProvider(TrafficDataProvider instance) {
    TrafficDataProvider_MembersInjector.injectLocationApiWrapper(
        instance, provideLocationApiWrapperProvider.get());
    TrafficDataProvider_MembersInjector.injectRemoteGeoSettings(
        instance, trafficGeoSettingsProvider.get());
    TrafficDataProvider_MembersInjector.injectTrafficApi(instance, provideTrafficApiProvider.get());
    return instance;
  }

  /**
   * Each setter rejects null with a NullPointerException and returns this for chaining.
   */
  public static final class Builder {
    private LocationModule locationModule;

    private WeatherModule weatherModule;

    private TrafficModule trafficModule;

    private DaggerAppModule daggerAppModule;

    private Builder() {}

    public Builder locationModule(LocationModule locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }

    public Builder weatherModule(WeatherModule weatherModule) {
      this.weatherModule = Preconditions.checkNotNull(weatherModule);
      return this;
    }

    public Builder trafficModule(TrafficModule trafficModule) {
      this.trafficModule = Preconditions.checkNotNull(trafficModule);
      return this;
    }

    public Builder daggerAppModule(DaggerAppModule daggerAppModule) {
      this.daggerAppModule = Preconditions.checkNotNull(daggerAppModule);
      return this;
    }

    /**
     * A second call to build reuses the stored module objects but returns a new component whose
     * cached instances are separate from the first.
     */
    public LocationComponent build() {
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      if (weatherModule == null) {
        this.weatherModule = new WeatherModule();
      }
      if (trafficModule == null) {
        this.trafficModule = new TrafficModule();
      }
      if (daggerAppModule == null) {
        throw new IllegalStateException(
            DaggerAppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLocationComponent(
          locationModule, weatherModule, trafficModule, daggerAppModule);
    }
  }
}
