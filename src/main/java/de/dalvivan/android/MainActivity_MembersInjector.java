/*
 * Dagger-generated injector that fills MainActivity's three @Inject fields from providers.
 * injectMembers asks each provider in turn (boarding settings, remote settings, then factory) and
 * assigns the result straight to the field, which requires the fields to be visible in the package
 * rather than private. The static inject methods let generated components set a single field
 * without building an injector.
 */
package de.dalvivan.android;

import dagger.MembersInjector;

import de.dalvivan.android.boarding.BoardingSettings;
import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.settings.remote.RemoteSettings;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<BoardingSettings> boardingSettingsProvider;

  private final Provider<RemoteSettings> remoteSettingsProvider;

  private final Provider<Mp3Factory> factoryProvider;

  public MainActivity_MembersInjector(
      Provider<BoardingSettings> boardingSettingsProvider,
      Provider<RemoteSettings> remoteSettingsProvider,
      Provider<Mp3Factory> factoryProvider) {
    this.boardingSettingsProvider = boardingSettingsProvider;
    this.remoteSettingsProvider = remoteSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<BoardingSettings> boardingSettingsProvider,
      Provider<RemoteSettings> remoteSettingsProvider,
      Provider<Mp3Factory> factoryProvider) {
    return new MainActivity_MembersInjector(boardingSettingsProvider, remoteSettingsProvider, factoryProvider);
  }

  /**
   * Calls get() on each provider every time it runs; whether that returns a new object or a shared
   * one depends on how the provider is scoped.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectBoardingSettings(instance, boardingSettingsProvider.get());
    injectRemoteSettings(instance, remoteSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectBoardingSettings(MainActivity instance,
      BoardingSettings boardingSettings) {
    instance.boardingSettings = boardingSettings;
  }

  public static void injectRemoteSettings(MainActivity instance, RemoteSettings remoteSettings) {
    instance.remoteSettings = remoteSettings;
  }

  public static void injectFactory(MainActivity instance, Mp3Factory factory) {
    instance.factory = factory;
  }
}
