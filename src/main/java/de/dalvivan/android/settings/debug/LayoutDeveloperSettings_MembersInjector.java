/*
 * Fills the three @Inject fields of LayoutDeveloperSettings from Dagger Providers. An instance is
 * built through create, and injectMembers takes one value from each provider and hands it to the
 * matching static inject method, which assigns the field directly. Direct assignment works because
 * those fields are package-private and both classes sit in the same package.
 */
package de.dalvivan.android.settings.debug;

import dagger.MembersInjector;

import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.wdw.debug.WdwDebugInterface;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;

import javax.inject.Provider;

public final class LayoutDeveloperSettings_MembersInjector implements MembersInjector<LayoutDeveloperSettings> {
  /**
   * Providers are kept rather than values, so each injectMembers call does a fresh get. Whether
   * that yields a new object depends on the binding's scope.
   */
  private final Provider<WdwSettingsImplementation> wdwSettingsProvider;

  private final Provider<Mp3Factory> mp3FactoryProvider;

  private final Provider<WdwDebugInterface> wdwDebugInterfaceProvider;

  public LayoutDeveloperSettings_MembersInjector(
      Provider<WdwSettingsImplementation> wdwSettingsProvider,
      Provider<Mp3Factory> mp3FactoryProvider,
      Provider<WdwDebugInterface> wdwDebugInterfaceProvider) {
    this.wdwSettingsProvider = wdwSettingsProvider;
    this.mp3FactoryProvider = mp3FactoryProvider;
    this.wdwDebugInterfaceProvider = wdwDebugInterfaceProvider;
  }

  /**
   * Static factory taking the same arguments, in the same order, as the constructor.
   */
  public static MembersInjector<LayoutDeveloperSettings> create(
      Provider<WdwSettingsImplementation> wdwSettingsProvider,
      Provider<Mp3Factory> mp3FactoryProvider,
      Provider<WdwDebugInterface> wdwDebugInterfaceProvider) {
    return new LayoutDeveloperSettings_MembersInjector(wdwSettingsProvider, mp3FactoryProvider, wdwDebugInterfaceProvider);
  }

  @Override
  public void injectMembers(LayoutDeveloperSettings instance) {
    // Fields are set in the order wdwSettings, mp3Factory, wdwDebugInterface. If a provider
    // throws, the fields after it stay unset.
    injectWdwSettings(instance, wdwSettingsProvider.get());
    injectMp3Factory(instance, mp3FactoryProvider.get());
    injectWdwDebugInterface(instance, wdwDebugInterfaceProvider.get());
  }

  /**
   * Static setters let a caller assign a single field without going through a full injector
   * instance.
   */
  public static void injectWdwSettings(LayoutDeveloperSettings instance,
      WdwSettingsImplementation wdwSettings) {
    instance.wdwSettings = wdwSettings;
  }

  public static void injectMp3Factory(LayoutDeveloperSettings instance, Mp3Factory mp3Factory) {
    instance.mp3Factory = mp3Factory;
  }

  public static void injectWdwDebugInterface(LayoutDeveloperSettings instance,
      WdwDebugInterface wdwDebugInterface) {
    instance.wdwDebugInterface = wdwDebugInterface;
  }
}
