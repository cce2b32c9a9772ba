/*
 * Builds weather objects, remote settings and geo settings and fills them into an existing
 * WeatherController or HotButtonContentWeather. The Builder gathers WeatherModule and the required
 * DaggerAppModule, initialize chains the providers, and each inject call reads them. Every
 * provider except the app context is wrapped in DoubleCheck, so each object is created on its
 * first request and then reused for the life of this component instance. Separate component
 * instances, including a LocationComponent, each hold their own copies.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.dalvivan.android.dagger.DaggerAppModule;
import de.dalvivan.android.dagger.DaggerAppModule_ProvideAppContextFactory;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiImpl;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiWrapper;
import de.dalvivan.android.hotbuttons.shared.location.remote.RemoteKeysWeather;
import de.dalvivan.android.hotbuttons.shared.location.remote.RemoteKeysWeather_Factory;
import de.dalvivan.android.hotbuttons.shared.location.remote.WeatherGeoSettings;
import de.dalvivan.android.hotbuttons.shared.location.remote.WeatherGeoSettings_Factory;
import de.dalvivan.android.hotbuttons.weather.HotButtonContentWeather;
import de.dalvivan.android.hotbuttons.weather.HotButtonContentWeather_MembersInjector;
import de.dalvivan.android.hotbuttons.weather.WeatherController;
import de.dalvivan.android.hotbuttons.weather.WeatherController_MembersInjector;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherConfigApi;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherDataProvider;
import de.dalvivan.android.hotbuttons.weather.debug.WeatherDebugInformation;
import de.dalvivan.android.settings.remote.RemoteSettings;
import de.dalvivan.android.settings.remote.RemoteSettingsService_Factory;
import de.dalvivan.android.settings.remote.RemoteSettings_Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerWeatherComponent implements WeatherComponent {
  /**
   * Uncached, so each get() asks DaggerAppModule for the context again.
   */
  private Provider<Context> provideAppContextProvider;

  private Provider<WeatherController> provideWeatherControllerProvider;

  private Provider<WeatherDebugInformation> provideWeatherDebugInformationProvider;

  private Provider<RemoteKeysWeather> remoteKeysWeatherProvider;

  /**
   * Read only by remoteSettingsProvider.
   */
  private Provider remoteSettingsServiceProvider;

  private Provider<RemoteSettings> remoteSettingsProvider;

  private Provider<WeatherGeoSettings> weatherGeoSettingsProvider;

  private Provider<WeatherConfigApi> provideWeatherConfigApiProvider;

  private Provider<WeatherDataProvider> provideWeatherDataProvider;

  private DaggerWeatherComponent(
      WeatherModule weatherModuleParam, DaggerAppModule daggerAppModuleParam) {
    initialize(weatherModuleParam, daggerAppModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * remoteKeysWeatherProvider and remoteSettingsProvider must be assigned before
   * weatherGeoSettingsProvider, which captures both; if that order were reversed, null would be
   * passed into the factory. The module-backed providers that follow need only the context, except
   * debug information, which needs nothing from it.
   */
  private void initialize(
      final WeatherModule weatherModuleParam, final DaggerAppModule daggerAppModuleParam) {
    this.provideAppContextProvider =
        DaggerAppModule_ProvideAppContextFactory.create(daggerAppModuleParam);
    this.remoteKeysWeatherProvider = DoubleCheck.provider(RemoteKeysWeather_Factory.create());
    this.remoteSettingsServiceProvider =
        DoubleCheck.provider(RemoteSettingsService_Factory.create(provideAppContextProvider));
    this.remoteSettingsProvider =
        DoubleCheck.provider(
            RemoteSettings_Factory.create(provideAppContextProvider, remoteSettingsServiceProvider));
    this.weatherGeoSettingsProvider =
        DoubleCheck.provider(
            WeatherGeoSettings_Factory.create(remoteKeysWeatherProvider, remoteSettingsProvider));
    this.provideWeatherDebugInformationProvider =
        DoubleCheck.provider(
            WeatherModule_ProvideWeatherDebugInformationFactory.create(weatherModuleParam));
    this.provideWeatherConfigApiProvider =
        DoubleCheck.provider(
            WeatherModule_ProvideWeatherConfigApiFactory.create(
                weatherModuleParam, provideAppContextProvider));
    this.provideWeatherDataProvider =
        DoubleCheck.provider(
            WeatherModule_ProvideWeatherDataProviderFactory.create(
                weatherModuleParam, provideAppContextProvider));
    // The controller given to HotButtonContentWeather comes from WeatherModule's constructor call,
    // and injectWeatherController does not run on it along this path.
    this.provideWeatherControllerProvider =
        DoubleCheck.provider(
            WeatherModule_ProvideWeatherControllerFactory.create(
                weatherModuleParam, provideAppContextProvider));
  }

  @Override
  public void inject(WeatherController weatherController) {
    injectWeatherController(weatherController);
  }

  @Override
  public void inject(HotButtonContentWeather hotButtonWeatherContent) {
    injectHotButtonContentWeather(hotButtonWeatherContent);
  }

  /**
   * Because every provider used here is cached, two controllers injected by the same component
   * share the geo settings, debug information, config API and data provider.
   */
  private WeatherController injectWeatherController(WeatherController instance) {
    WeatherController_MembersInjector.injectWeatherGeoSettings(
        instance, weatherGeoSettingsProvider.get());
    WeatherController_MembersInjector.injectDebugInformation(
        instance, provideWeatherDebugInformationProvider.get());
    WeatherController_MembersInjector.injectConfigApi(instance, provideWeatherConfigApiProvider.get());
    WeatherController_MembersInjector.injectWeatherDataProvider(
        instance, provideWeatherDataProvider.get());
    return instance;
  }

  /**
   * Every HotButtonContentWeather injected by one component receives the same WeatherController.
   */
  private HotButtonContentWeather injectHotButtonContentWeather(HotButtonContentWeather instance) {
    HotButtonContentWeather_MembersInjector.injectWeatherController(
        instance, provideWeatherControllerProvider.get());
    return instance;
  }

  @Override
  public void inject(LocationApiImpl locationApiImpl) {}

  @Override
  public void inject(LocationApiWrapper locationApiWrapper) {}

  public static final class Builder {
    private WeatherModule weatherModule;

    private DaggerAppModule daggerAppModule;

    private Builder() {}

    public Builder weatherModule(WeatherModule weatherModule) {
      this.weatherModule = Preconditions.checkNotNull(weatherModule);
      return this;
    }

    @Deprecated
    public Builder locationModule(LocationModule locationModule) {
      Preconditions.checkNotNull(locationModule);
      return this;
    }

    public Builder daggerAppModule(DaggerAppModule daggerAppModule) {
      this.daggerAppModule = Preconditions.checkNotNull(daggerAppModule);
      return this;
    }

    /**
     * WeatherModule is created when absent; a missing DaggerAppModule throws an
     * IllegalStateException naming that class.
     */
    public WeatherComponent build() {
      if (weatherModule == null) {
        this.weatherModule = new WeatherModule();
      }
      if (daggerAppModule == null) {
        throw new IllegalStateException(
            DaggerAppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerWeatherComponent(weatherModule, daggerAppModule);
    }
  }
}
