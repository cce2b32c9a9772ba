/*
 * Builds traffic objects from TrafficModule and the app Context and fills them into an existing
 * TrafficController or HotButtonContentTraffic. The Builder supplies the modules, and initialize
 * sets up one cached provider for each traffic object. Each inject call reads those providers, so
 * the config API, data provider and controller are created on first use and then reused by this
 * component instance.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.dalvivan.android.dagger.DaggerAppModule;
import de.dalvivan.android.dagger.DaggerAppModule_ProvideAppContextFactory;
import de.dalvivan.android.hotbuttons.traffic.HotButtonContentTraffic;
import de.dalvivan.android.hotbuttons.traffic.HotButtonContentTraffic_MembersInjector;
import de.dalvivan.android.hotbuttons.traffic.TrafficController;
import de.dalvivan.android.hotbuttons.traffic.TrafficController_MembersInjector;
import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficConfigApi;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataProvider;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerTrafficComponent implements TrafficComponent {
  /**
   * Uncached, so each get() asks DaggerAppModule for the context again.
   */
  private Provider<Context> provideAppContextProvider;

  private Provider<TrafficController> provideTrafficControllerProvider;

  private Provider<TrafficConfigApi> provideTrafficConfigApiProvider;

  private Provider<TrafficDataProvider> provideTrafficDataProvider;

  private DaggerTrafficComponent(
      TrafficModule trafficModuleParam, DaggerAppModule daggerAppModuleParam) {
    initialize(trafficModuleParam, daggerAppModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The three traffic providers depend only on the context provider, so provideAppContextProvider
   * must be assigned first; their order among themselves does not matter.
   */
  private void initialize(
      final TrafficModule trafficModuleParam, final DaggerAppModule daggerAppModuleParam) {
    this.provideAppContextProvider =
        DaggerAppModule_ProvideAppContextFactory.create(daggerAppModuleParam);
    this.provideTrafficConfigApiProvider =
        DoubleCheck.provider(
            TrafficModule_ProvideTrafficConfigApiFactory.create(
                trafficModuleParam, provideAppContextProvider));
    this.provideTrafficDataProvider =
        DoubleCheck.provider(
            TrafficModule_ProvideTrafficDataProviderFactory.create(
                trafficModuleParam, provideAppContextProvider));
    // This controller comes from TrafficModule's constructor call, and injectTrafficController
    // does not run on it along this path.
    this.provideTrafficControllerProvider =
        DoubleCheck.provider(
            TrafficModule_ProvideTrafficControllerFactory.create(
                trafficModuleParam, provideAppContextProvider));
  }

  @Override
  public void inject(TrafficController trafficController) {
    injectTrafficController(trafficController);
  }

  @Override
  public void inject(HotButtonContentTraffic trafficContentTraffic) {
    injectTrafficContentTraffic(trafficContentTraffic);
  }

  /**
   * Repeat calls, and calls on different controllers, all receive the same cached config API and
   * data provider.
   */
  private TrafficController injectTrafficController(TrafficController instance) {
    TrafficController_MembersInjector.injectConfigApi(instance, provideTrafficConfigApiProvider.get());
    TrafficController_MembersInjector.injectTrafficDataProvider(
        instance, provideTrafficDataProvider.get());
    return instance;
  }

  /**
   * Every HotButtonContentTraffic injected by one component receives the same TrafficController.
   */
  private HotButtonContentTraffic injectTrafficContentTraffic(HotButtonContentTraffic instance) {
    HotButtonContentTraffic_MembersInjector.injectTrafficController(
        instance, provideTrafficControllerProvider.get());
    return instance;
  }

  public static final class Builder {
    private TrafficModule trafficModule;

    private DaggerAppModule daggerAppModule;

    private Builder() {}

    public Builder trafficModule(TrafficModule trafficModule) {
      this.trafficModule = Preconditions.checkNotNull(trafficModule);
      return this;
    }

    public Builder daggerAppModule(DaggerAppModule daggerAppModule) {
      this.daggerAppModule = Preconditions.checkNotNull(daggerAppModule);
      return this;
    }

    /**
     * TrafficModule is created when absent; DaggerAppModule has no default, so leaving it unset
     * throws an IllegalStateException naming that class.
     */
    public TrafficComponent build() {
      if (trafficModule == null) {
        this.trafficModule = new TrafficModule();
      }
      if (daggerAppModule == null) {
        throw new IllegalStateException(
            DaggerAppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerTrafficComponent(trafficModule, daggerAppModule);
    }
  }
}
