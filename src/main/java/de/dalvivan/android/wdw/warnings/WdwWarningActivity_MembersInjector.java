/*
 * Sets the injected settings field of a WdwWarningActivity from a provider. The provider is asked
 * for a value on each injectMembers call. The static setter lets a component assign the
 * package-private field directly without an instance of this class.
 */
package de.dalvivan.android.wdw.warnings;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;

import javax.inject.Provider;

public final class WdwWarningActivity_MembersInjector implements MembersInjector<WdwWarningActivity> {
  private final Provider<WdwSettingsImplementation> wdwSettingsProvider;

  public WdwWarningActivity_MembersInjector(Provider<WdwSettingsImplementation> wdwSettingsProvider) {
    this.wdwSettingsProvider = wdwSettingsProvider;
  }

  public static MembersInjector<WdwWarningActivity> create(Provider<WdwSettingsImplementation> wdwSettingsProvider) {
    return new WdwWarningActivity_MembersInjector(wdwSettingsProvider);
  }

  @Override
  public void injectMembers(WdwWarningActivity instance) {
    // This is the only field injected for the activity. The controller gets its own dependencies
    // separately.
    injectWdwSettings(instance, wdwSettingsProvider.get());
  }

  public static void injectWdwSettings(WdwWarningActivity instance, WdwSettingsImplementation wdwSettings) {
    instance.wdwSettings = wdwSettings;
  }
}
