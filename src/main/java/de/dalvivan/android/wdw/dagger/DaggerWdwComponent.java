/*
 * Implements WdwComponent by building a graph of providers once, in initialize, and then setting
 * fields on views, activities, receivers and helpers whenever an inject method is called. The
 * Builder collects the two modules and passes them to the private constructor, which hands them to
 * initialize. There each factory is wired to the providers it depends on. Every provider except
 * the app context one is wrapped in DoubleCheck, so it creates its object on the first get and
 * returns that same object afterwards, for this component instance only. Each inject overload
 * forwards to a private helper, which calls the matching MembersInjector static setters with
 * values fetched from the providers at that moment.
 */
package de.dalvivan.android.wdw.dagger;

import android.content.Context;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.dalvivan.android.dagger.AppForeground;
import de.dalvivan.android.dagger.DaggerAppModule;
import de.dalvivan.android.dagger.DaggerAppModule_ProvideAppContextFactory;
import de.dalvivan.android.dagger.DaggerAppModule_ProvideAppForegroundFactory;
import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.mp3.Mp3Factory_Factory;
import de.dalvivan.android.mp3.Mp3Settings;
import de.dalvivan.android.mp3.Mp3Settings_Factory;
import de.dalvivan.android.settings.debug.LayoutDeveloperSettings;
import de.dalvivan.android.settings.debug.LayoutDeveloperSettings_MembersInjector;
import de.dalvivan.android.settings.remote.RemoteSettings;
import de.dalvivan.android.settings.remote.RemoteSettingsService_Factory;
import de.dalvivan.android.settings.remote.RemoteSettings_Factory;
import de.dalvivan.android.tracking.core.TrackingViaFirebase;
import de.dalvivan.android.tracking.core.TrackingViaFirebase_MembersInjector;
import de.dalvivan.android.usercentrics.UserCentricsHelper;
import de.dalvivan.android.usercentrics.UserCentricsHelper_MembersInjector;
import de.dalvivan.android.wdw.WdwConfig;
import de.dalvivan.android.wdw.debug.WdwDebugActivity;
import de.dalvivan.android.wdw.debug.WdwDebugActivity_MembersInjector;
import de.dalvivan.android.wdw.debug.WdwDebugButton;
import de.dalvivan.android.wdw.debug.WdwDebugButton_MembersInjector;
import de.dalvivan.android.wdw.debug.WdwDebugInterface;
import de.dalvivan.android.wdw.debug.WdwDebugMacrosView;
import de.dalvivan.android.wdw.debug.WdwDebugMacrosView_MembersInjector;
import de.dalvivan.android.wdw.debug.WdwDebugStatisticsView;
import de.dalvivan.android.wdw.debug.WdwDebugStatisticsView_MembersInjector;
import de.dalvivan.android.wdw.proxy.WdwProxy;
import de.dalvivan.android.wdw.sdk.WdwAndroidService;
import de.dalvivan.android.wdw.sdk.WdwControls;
import de.dalvivan.android.wdw.sdk.WdwSdkStatusMonitor;
import de.dalvivan.android.wdw.sdk.WdwSdkWrapper;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation_Factory;
import de.dalvivan.android.wdw.statistics.WdwStatistics;
import de.dalvivan.android.wdw.tracking.WdwDimensions;
import de.dalvivan.android.wdw.tracking.WdwTracking;
import de.dalvivan.android.wdw.views.WdwAgbView;
import de.dalvivan.android.wdw.views.WdwAgbView_MembersInjector;
import de.dalvivan.android.wdw.views.WdwControlView;
import de.dalvivan.android.wdw.views.WdwControlView_MembersInjector;
import de.dalvivan.android.wdw.views.WdwPlayerView;
import de.dalvivan.android.wdw.views.WdwPlayerView_MembersInjector;
import de.dalvivan.android.wdw.views.WdwToApp;
import de.dalvivan.android.wdw.views.WdwWrapperView;
import de.dalvivan.android.wdw.views.WdwWrapperView_MembersInjector;
import de.dalvivan.android.wdw.warnings.WarningView;
import de.dalvivan.android.wdw.warnings.WarningView_MembersInjector;
import de.dalvivan.android.wdw.warnings.WdwWarningActivity;
import de.dalvivan.android.wdw.warnings.WdwWarningActivity_MembersInjector;
import de.dalvivan.android.wdw.warnings.WdwWarningController;
import de.dalvivan.android.wdw.warnings.WdwWarningController_MembersInjector;
import de.dalvivan.android.wdw.warnings.notification.WdwWarningNotificationController;
import de.dalvivan.android.wdw.warnings.notification.WdwWarningNotificationController_MembersInjector;
import de.dalvivan.android.wdw.warnings.notification.WdwWarningNotificationReceiver;
import de.dalvivan.android.wdw.warnings.notification.WdwWarningNotificationReceiver_MembersInjector;
import de.dalvivan.android.wdw.warnings.sound.WdwWarningSoundPlayer;

import javax.inject.Provider;

public final class DaggerWdwComponent implements WdwComponent {
  /**
   * This provider is not wrapped in DoubleCheck, so each get goes back to the app module's context
   * factory instead of returning a cached value.
   */
  private Provider<Context> provideAppContextProvider;

  /**
   * This uses the raw Provider type. Its value is only passed on to RemoteSettings_Factory and is
   * never read in this class.
   */
  private Provider remoteSettingsServiceProvider;

  private Provider<RemoteSettings> remoteSettingsProvider;

  private Provider<Mp3Settings> mp3SettingsProvider;

  /**
   * This is read only when the SDK wrapper is built and when a WdwDebugActivity is injected.
   */
  private Provider<WdwConfig> provideConfigProvider;

  /**
   * Statistics is shared by the proxy, tracking and SDK wrapper factories and is injected into the
   * debug statistics view and the debug activity, all of which get one instance.
   */
  private Provider<WdwStatistics> provideStatisticsProvider;

  private Provider<WdwProxy> provideProxyProvider;

  private Provider<AppForeground> provideAppForegroundProvider;

  private Provider<WdwTracking> provideTrackingProvider;

  private Provider<WdwWarningSoundPlayer> providePlayerProvider;

  /**
   * This is built from the context, foreground state, tracking and sound player. The SDK wrapper
   * and the debug interface both receive this single instance.
   */
  private Provider<WdwToApp> provideInterfaceToAppProvider;

  private Provider<WdwSettingsImplementation> wdwSettingsImplementationProvider;

  /**
   * Controls, status monitor and analytics dimensions are all derived from this one cached
   * wrapper.
   */
  private Provider<WdwSdkWrapper> provideWdwSdkWrapperProvider;

  private Provider<WdwControls> provideControlsProvider;

  private Provider<WdwSdkStatusMonitor> provideStatusMonitorProvider;

  private Provider<Mp3Factory> mp3FactoryProvider;

  /**
   * This combines the proxy and the app interface. It is injected into developer settings, the
   * macros view, the debug button and the debug activity.
   */
  private Provider<WdwDebugInterface> provideDebugInterfaceProvider;

  /**
   * This holds the LazyWdwDimensions handed to TrackingViaFirebase. It depends only on the app
   * context, so giving it out does not build the SDK wrapper.
   */
  private Provider<LazyWdwDimensions> provideLazyDimensionProvider;

  /**
   * This depends on the SDK wrapper provider, so its first get builds the wrapper along with that
   * wrapper's whole dependency chain.
   */
  private Provider<WdwDimensions> provideAnalyticsDimensionProvider;

  /**
   * The constructor is private, so instances come only from Builder.build, which guarantees that
   * both modules are non-null here.
   */
  private DaggerWdwComponent(WdwDaggerModule wdwDaggerModuleParam,
      DaggerAppModule daggerAppModuleParam) {
    initialize(wdwDaggerModuleParam, daggerAppModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The unchecked warning comes from passing the raw remoteSettingsServiceProvider into a typed
   * factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final WdwDaggerModule wdwDaggerModuleParam,
      final DaggerAppModule daggerAppModuleParam) {
    // Statement order matters here. Each factory receives provider fields as they are at the
    // moment it is created, so every provider must be assigned above any line that passes it on.
    // Moving a line above one of its dependencies would hand null to that factory.
    this.provideAppContextProvider = DaggerAppModule_ProvideAppContextFactory.create(daggerAppModuleParam);
    // DoubleCheck makes these lazy per-component singletons. Nothing is constructed in initialize
    // itself, only on the first get, and later gets return the cached instance.
    this.remoteSettingsServiceProvider = DoubleCheck
        .provider(RemoteSettingsService_Factory.create(provideAppContextProvider));
    this.remoteSettingsProvider = DoubleCheck.provider(
        RemoteSettings_Factory.create(provideAppContextProvider, remoteSettingsServiceProvider));
    this.mp3SettingsProvider = DoubleCheck
        .provider(Mp3Settings_Factory.create(remoteSettingsProvider));
    // WdwConfig reads resources and parses the URL in its constructor, so a bad URL resource
    // surfaces at the first get of this provider, not when the component is built. That first get
    // happens when the SDK wrapper is built or a WdwDebugActivity is injected.
    this.provideConfigProvider = DoubleCheck.provider(
        WdwDaggerModule_ProvideConfigFactory.create(wdwDaggerModuleParam, provideAppContextProvider));
    this.provideStatisticsProvider =
        DoubleCheck.provider(WdwDaggerModule_ProvideStatisticsFactory.create(wdwDaggerModuleParam,
            provideAppContextProvider));
    this.provideProxyProvider = DoubleCheck.provider(
        WdwDaggerModule_ProvideProxyFactory.create(wdwDaggerModuleParam, provideAppContextProvider,
            provideStatisticsProvider));
    // The foreground binding comes from the app module but is cached here, so this component holds
    // one AppForeground.
    this.provideAppForegroundProvider =
        DoubleCheck.provider(
            DaggerAppModule_ProvideAppForegroundFactory.create(daggerAppModuleParam,
                provideAppContextProvider));
    this.provideTrackingProvider = DoubleCheck.provider(
        WdwDaggerModule_ProvideTrackingFactory.create(wdwDaggerModuleParam, provideAppContextProvider,
                provideStatisticsProvider));
    this.providePlayerProvider =
        DoubleCheck.provider(WdwDaggerModule_ProvidePlayerFactory.create(wdwDaggerModuleParam,
            provideAppContextProvider));
    this.provideInterfaceToAppProvider =
        DoubleCheck.provider(WdwDaggerModule_ProvideInterfaceToAppFactory.create(wdwDaggerModuleParam,
            provideAppContextProvider, provideAppForegroundProvider, provideTrackingProvider,
            providePlayerProvider));
    this.wdwSettingsImplementationProvider = DoubleCheck.provider(
        WdwSettingsImplementation_Factory.create(provideAppContextProvider, remoteSettingsProvider));
    // The SDK wrapper takes the most dependencies: config, proxy, app interface, tracking,
    // statistics, context and settings. Its first get therefore also creates every one of those
    // that does not exist yet.
    this.provideWdwSdkWrapperProvider = DoubleCheck.provider(
        WdwDaggerModule_ProvideWdwSdkWrapperFactory.create(wdwDaggerModuleParam, provideConfigProvider,
            provideProxyProvider, provideInterfaceToAppProvider, provideTrackingProvider,
            provideStatisticsProvider, provideAppContextProvider, wdwSettingsImplementationProvider));
    // Controls and status monitor are both derived from the same cached SDK wrapper, so every view
    // that receives them works against one wrapper.
    this.provideControlsProvider = DoubleCheck
        .provider(WdwDaggerModule_ProvideControlsFactory.create(wdwDaggerModuleParam, provideWdwSdkWrapperProvider));
    this.provideStatusMonitorProvider = DoubleCheck.provider(
        WdwDaggerModule_ProvideStatusMonitorFactory.create(wdwDaggerModuleParam, provideWdwSdkWrapperProvider));
    // The MP3 factory chains through mp3SettingsProvider to remoteSettingsProvider, so its first
    // get can create the remote settings objects.
    this.mp3FactoryProvider = DoubleCheck.provider(Mp3Factory_Factory.create(mp3SettingsProvider));
    this.provideDebugInterfaceProvider = DoubleCheck.provider(
        WdwDaggerModule_ProvideDebugInterfaceFactory.create(wdwDaggerModuleParam, provideProxyProvider,
            provideInterfaceToAppProvider));
    this.provideLazyDimensionProvider = DoubleCheck.provider(
        WdwDaggerModule_ProvideLazyDimensionFactory.create(wdwDaggerModuleParam, provideAppContextProvider));
    this.provideAnalyticsDimensionProvider = DoubleCheck.provider(
        WdwDaggerModule_ProvideAnalyticsDimensionFactory.create(wdwDaggerModuleParam, provideWdwSdkWrapperProvider));
  }

  @Override
  public void inject(WdwControlView wdwControlView) {
    injectWdwControlView(wdwControlView);
  }

  @Override
  public void inject(WdwAndroidService wdwAndroidService) {
    injectWdwAndroidService(wdwAndroidService);
  }

  @Override
  public void inject(WdwWrapperView wdwWrapperView) {
    injectWdwWrapperView(wdwWrapperView);
  }

  @Override
  public void inject(LayoutDeveloperSettings layoutDeveloperSettings) {
    injectLayoutDeveloperSettings(layoutDeveloperSettings);
  }

  @Override
  public void inject(WdwDebugMacrosView wdwDebugMacrosView) {
    injectWdwDebugMacrosView(wdwDebugMacrosView);
  }

  @Override
  public void inject(WdwAgbView wdwAgbView) {
    injectWdwAgbView(wdwAgbView);
  }

  @Override
  public void inject(WarningView warningView) {
    injectWarningView(warningView);
  }

  @Override
  public void inject(WdwWarningController wdwWarningController) {
    injectWdwWarningController(wdwWarningController);
  }

  @Override
  public void inject(WdwDebugStatisticsView wdwDebugStatisticsView) {
    injectWdwDebugStatisticsView(wdwDebugStatisticsView);
  }

  @Override
  public void inject(WdwWarningActivity wdwWarningActivity) {
    injectWdwWarningActivity(wdwWarningActivity);
  }

  @Override
  public void inject(WdwWarningNotificationController wdwWarningNotificationController) {
    injectWdwWarningNotificationController(wdwWarningNotificationController);
  }

  @Override
  public void inject(WdwDebugButton wdwDebugButton) {
    injectWdwDebugButton(wdwDebugButton);
  }

  @Override
  public void inject(WdwDebugActivity wdwDebugActivity) {
    injectWdwDebugActivity(wdwDebugActivity);
  }

  @Override
  public void inject(WdwWarningNotificationReceiver wdwWarningNotificationReceiver) {
    injectWdwWarningNotificationReceiver(wdwWarningNotificationReceiver);
  }

  @Override
  public void inject(TrackingViaFirebase trackingViaFirebase) {
    injectTrackingViaFirebase(trackingViaFirebase);
  }

  @Override
  public void inject(LazyWdwDimensions lazyWdwDimensions) {
    injectLazyWdwDimensions(lazyWdwDimensions);
  }

  @Override
  public void inject(WdwPlayerView wdwPlayerView) {
    injectWdwPlayerView(wdwPlayerView);
  }

  @Override
  public void inject(UserCentricsHelper userCentricsHelper) {
    injectUserCentricsHelper(userCentricsHelper);
  }

  @CanIgnoreReturnValue
  private WdwControlView injectWdwControlView(WdwControlView instance) {
    // Values are fetched at injection time. Because both providers are cached, every control view,
    // player view and UserCentricsHelper injected later gets the same controls and monitor
    // objects.
    WdwControlView_MembersInjector.injectWdwControls(instance, provideControlsProvider.get());
    WdwControlView_MembersInjector.injectWdwSdkStatusMonitor(instance, provideStatusMonitorProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwAndroidService injectWdwAndroidService(WdwAndroidService instance) {
    // No fields are set for WdwAndroidService, so this call only returns the instance unchanged.
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwWrapperView injectWdwWrapperView(WdwWrapperView instance) {
    WdwWrapperView_MembersInjector.injectWdwSettings(instance, wdwSettingsImplementationProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LayoutDeveloperSettings injectLayoutDeveloperSettings(LayoutDeveloperSettings instance) {
    // The first developer settings injection may build the settings, the MP3 chain and the debug
    // interface, in that order, each with its own dependencies.
    LayoutDeveloperSettings_MembersInjector.injectWdwSettings(instance, wdwSettingsImplementationProvider.get());
    LayoutDeveloperSettings_MembersInjector.injectMp3Factory(instance, mp3FactoryProvider.get());
    LayoutDeveloperSettings_MembersInjector.injectWdwDebugInterface(instance, provideDebugInterfaceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwDebugMacrosView injectWdwDebugMacrosView(WdwDebugMacrosView instance) {
    WdwDebugMacrosView_MembersInjector.injectDebugControls(instance, provideDebugInterfaceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwAgbView injectWdwAgbView(WdwAgbView instance) {
    WdwAgbView_MembersInjector.injectWdwSettings(instance, wdwSettingsImplementationProvider.get());
    WdwAgbView_MembersInjector.injectWdwTracking(instance, provideTrackingProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WarningView injectWarningView(WarningView instance) {
    WarningView_MembersInjector.injectWdwSettings(instance, wdwSettingsImplementationProvider.get());
    WarningView_MembersInjector.injectWdwTracking(instance, provideTrackingProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwWarningController injectWdwWarningController(WdwWarningController instance) {
    // Sound player, tracking and settings are fetched in this order, and any first get may
    // construct that object together with its dependencies.
    WdwWarningController_MembersInjector.injectWarningSoundPlayer(instance, providePlayerProvider.get());
    WdwWarningController_MembersInjector.injectTracking(instance, provideTrackingProvider.get());
    WdwWarningController_MembersInjector.injectWdwSettings(instance, wdwSettingsImplementationProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwDebugStatisticsView injectWdwDebugStatisticsView(WdwDebugStatisticsView instance) {
    WdwDebugStatisticsView_MembersInjector.injectStatistics(instance, provideStatisticsProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwWarningActivity injectWdwWarningActivity(WdwWarningActivity instance) {
    WdwWarningActivity_MembersInjector.injectWdwSettings(instance, wdwSettingsImplementationProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwWarningNotificationController injectWdwWarningNotificationController(
      WdwWarningNotificationController instance) {
    WdwWarningNotificationController_MembersInjector.injectWdwSettings(instance, wdwSettingsImplementationProvider.get());
    WdwWarningNotificationController_MembersInjector.injectWdwTracking(instance, provideTrackingProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwDebugButton injectWdwDebugButton(WdwDebugButton instance) {
    WdwDebugButton_MembersInjector.injectDebugInterface(instance, provideDebugInterfaceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwDebugActivity injectWdwDebugActivity(WdwDebugActivity instance) {
    WdwDebugActivity_MembersInjector.injectStatistics(instance, provideStatisticsProvider.get());
    WdwDebugActivity_MembersInjector.injectDebugInterface(instance, provideDebugInterfaceProvider.get());
    // WdwDebugActivity is the only target here that receives WdwConfig directly.
    WdwDebugActivity_MembersInjector.injectWdwConfig(instance, provideConfigProvider.get());
    WdwDebugActivity_MembersInjector.injectWdwControls(instance, provideControlsProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwWarningNotificationReceiver injectWdwWarningNotificationReceiver(
      WdwWarningNotificationReceiver instance) {
    WdwWarningNotificationReceiver_MembersInjector.injectWdwTracking(instance, provideTrackingProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TrackingViaFirebase injectTrackingViaFirebase(TrackingViaFirebase instance) {
    // TrackingViaFirebase gets the LazyWdwDimensions wrapper, not WdwDimensions itself. The real
    // dimensions are injected only when LazyWdwDimensions.getDimensions calls back into
    // inject(LazyWdwDimensions).
    TrackingViaFirebase_MembersInjector.injectWdwDimensions(instance, provideLazyDimensionProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LazyWdwDimensions injectLazyWdwDimensions(LazyWdwDimensions instance) {
    // If nothing else has needed the SDK wrapper yet, this call builds it, through
    // provideAnalyticsDimensionProvider.
    LazyWdwDimensions_MembersInjector.injectDimensions(instance, provideAnalyticsDimensionProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WdwPlayerView injectWdwPlayerView(WdwPlayerView instance) {
    WdwPlayerView_MembersInjector.injectWdwControls(instance, provideControlsProvider.get());
    WdwPlayerView_MembersInjector.injectWdwSdkStatusMonitor(instance, provideStatusMonitorProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private UserCentricsHelper injectUserCentricsHelper(UserCentricsHelper instance) {
    // UserCentricsHelper gets the same pair of controls and monitor as the control view and the
    // player view.
    UserCentricsHelper_MembersInjector.injectWdwControls(instance, provideControlsProvider.get());
    UserCentricsHelper_MembersInjector.injectWdwMonitor(instance, provideStatusMonitorProvider.get());
    return instance;
  }

  /**
   * The Builder collects the two modules. Its setters reject null through
   * Preconditions.checkNotNull, so passing null throws immediately, while simply never calling a
   * setter is handled in build.
   */
  public static final class Builder {
    private WdwDaggerModule wdwDaggerModule;

    private DaggerAppModule daggerAppModule;

    private Builder() {
    }

    public Builder wdwDaggerModule(WdwDaggerModule wdwDaggerModule) {
      // Calling a setter twice keeps the last module passed in.
      this.wdwDaggerModule = Preconditions.checkNotNull(wdwDaggerModule);
      return this;
    }

    public Builder daggerAppModule(DaggerAppModule daggerAppModule) {
      this.daggerAppModule = Preconditions.checkNotNull(daggerAppModule);
      return this;
    }

    public WdwComponent build() {
      // A missing WdwDaggerModule is replaced by a new instance made with its no-argument
      // constructor.
      if (wdwDaggerModule == null) {
        this.wdwDaggerModule = new WdwDaggerModule();
      }
      // DaggerAppModule has no default and must be supplied. For example, builder().build() with
      // no setters throws an IllegalStateException naming DaggerAppModule.
      if (daggerAppModule == null) {
        throw new IllegalStateException(DaggerAppModule.class.getCanonicalName() + " must be set");
      }
      // Each build creates a separate component with its own DoubleCheck caches, so two components
      // never share instances.
      return new DaggerWdwComponent(wdwDaggerModule, daggerAppModule);
    }
  }
}
