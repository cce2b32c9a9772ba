/*
 * Implements the boarding injection graph. The builder collects the two modules, the constructor
 * wires a chain of providers once, and each inject method pulls values from those providers into
 * the target's fields. Every provider except the app-context one is wrapped in a double-check.
 * Each of those objects is therefore created on first use and then shared by all later injections
 * from this component. The app module must be set before build, while the boarding module gets a
 * default.
 */
package de.dalvivan.android.boarding.dagger;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.MainActivity_MembersInjector;
import de.dalvivan.android.boarding.BoardingActivity;
import de.dalvivan.android.boarding.BoardingActivity_MembersInjector;
import de.dalvivan.android.boarding.BoardingSettings;
import de.dalvivan.android.boarding.BoardingSlideCollection;
import de.dalvivan.android.dagger.DaggerAppModule;
import de.dalvivan.android.dagger.DaggerAppModule_ProvideAppContextFactory;
import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.mp3.Mp3Factory_Factory;
import de.dalvivan.android.mp3.Mp3Settings;
import de.dalvivan.android.mp3.Mp3Settings_Factory;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.player.service.PlaybackController_MembersInjector;
import de.dalvivan.android.settings.remote.RemoteSettings;
import de.dalvivan.android.settings.remote.RemoteSettingsService_Factory;
import de.dalvivan.android.settings.remote.RemoteSettings_Factory;

import javax.inject.Provider;

public final class DaggerBoardingComponent implements BoardingComponent {
  private Provider<Context> provideAppContextProvider;

  private Provider<RemoteSettings> remoteSettingsProvider;

  /**
   * Holds the remote settings service, which is used only as an input to the remote settings
   * factory.
   */
  private Provider remoteSettingsServiceProvider;

  private Provider<Mp3Settings> mp3SettingsProvider;

  private Provider<Mp3Factory> mp3FactoryProvider;

  private Provider<BoardingSettings> provideBoardingSettingsProvider;

  private Provider<BoardingSlideCollection> provideBoardingSlideCollectionProvider;

  private DaggerBoardingComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created after the ones they take. For example, the mp3 factory needs the mp3
   * settings, which need the remote settings, which in turn need the service and the context.
   */
  private void initialize(final Builder builder) {
    // This provider is not wrapped in a double-check here, unlike every provider created after it.
    this.provideAppContextProvider = DaggerAppModule_ProvideAppContextFactory.create(builder.daggerAppModule);
    this.remoteSettingsServiceProvider = DoubleCheck.provider(RemoteSettingsService_Factory.create(provideAppContextProvider));;
    this.remoteSettingsProvider = DoubleCheck.provider(RemoteSettings_Factory.create(provideAppContextProvider, remoteSettingsServiceProvider));;
    this.mp3SettingsProvider = DoubleCheck.provider(Mp3Settings_Factory.create(remoteSettingsProvider));;
    this.mp3FactoryProvider = DoubleCheck.provider(Mp3Factory_Factory.create(mp3SettingsProvider));;
    this.provideBoardingSettingsProvider = DoubleCheck.provider(BoardingModule_ProvideBoardingSettingsFactory.create(builder.boardingModule, provideAppContextProvider));;
    // Takes the cached settings provider, so the collection and the activities end up with one
    // shared settings instance.
    this.provideBoardingSlideCollectionProvider = DoubleCheck.provider(BoardingModule_ProvideBoardingSlideCollectionFactory.create(builder.boardingModule, provideAppContextProvider, provideBoardingSettingsProvider));;
  }

  @Override
  public void inject(BoardingActivity target) {
    injectBoardingActivity(target);
  }

  @Override
  public void inject(MainActivity target) {
    injectMainActivity(target);
  }

  @Override
  public void inject(PlaybackController player) {
    injectPlaybackController(player);
  }

  /**
   * Sets the slide collection first and then the settings. Both come from cached providers, so
   * repeated injections hand out the same two objects.
   */
  private BoardingActivity injectBoardingActivity(BoardingActivity instance) {
    BoardingActivity_MembersInjector.injectBoardingSlideCollection(instance, provideBoardingSlideCollectionProvider.get());
    BoardingActivity_MembersInjector.injectBoardingSettings(instance, provideBoardingSettingsProvider.get());
    return instance;
  }

  /**
   * Gives the main activity the shared boarding settings, the remote settings and the mp3 factory.
   * The mp3 factory is the same instance the playback controller receives.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectBoardingSettings(instance, provideBoardingSettingsProvider.get());
    MainActivity_MembersInjector.injectRemoteSettings(instance, remoteSettingsProvider.get());
    MainActivity_MembersInjector.injectFactory(instance, mp3FactoryProvider.get());
    return instance;
  }

  private PlaybackController injectPlaybackController(PlaybackController instance) {
    PlaybackController_MembersInjector.injectMp3Factory(instance, mp3FactoryProvider.get());
    return instance;
  }

  /**
   * Injects nothing, because the collection's dependencies reach it through its constructor in the
   * module.
   */
  @Override
  public void inject(BoardingSlideCollection target) {
  }

  public static final class Builder {
    private BoardingModule boardingModule;

    private DaggerAppModule daggerAppModule;

    private Builder() {
    }

    /**
     * A missing boarding module is created with its no-argument constructor. A missing app module
     * stops the build with an IllegalStateException naming that class, because the context comes
     * from it.
     */
    public BoardingComponent build() {
      if (boardingModule == null) {
        this.boardingModule = new BoardingModule();
      }
      if (daggerAppModule == null) {
        throw new IllegalStateException(DaggerAppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBoardingComponent(this);
    }

    /**
     * Rejects null at once through checkNotNull, rather than waiting for build.
     */
    public Builder boardingModule(BoardingModule boardingModule) {
      this.boardingModule = Preconditions.checkNotNull(boardingModule);
      return this;
    }

    public Builder daggerAppModule(DaggerAppModule daggerAppModule) {
      this.daggerAppModule = Preconditions.checkNotNull(daggerAppModule);
      return this;
    }
  }
}
