/*
 * Assigns WdwWrapperView's one @Inject field, taking the settings instance from a Dagger provider
 * and writing the package-visible field directly.
 */
package de.dalvivan.android.wdw.views;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;

import javax.inject.Provider;

public final class WdwWrapperView_MembersInjector implements MembersInjector<WdwWrapperView> {
  private final Provider<WdwSettingsImplementation> wdwSettingsProvider;

  public WdwWrapperView_MembersInjector(Provider<WdwSettingsImplementation> wdwSettingsProvider) {
    this.wdwSettingsProvider = wdwSettingsProvider;
  }

  public static MembersInjector<WdwWrapperView> create(
      Provider<WdwSettingsImplementation> wdwSettingsProvider) {
    return new WdwWrapperView_MembersInjector(wdwSettingsProvider);
  }

  @Override
  public void injectMembers(WdwWrapperView instance) {
    // One get() per injection, so the instance depends on the provider's binding scope.
    injectWdwSettings(instance, wdwSettingsProvider.get());
  }

  public static void injectWdwSettings(WdwWrapperView instance,
      WdwSettingsImplementation wdwSettings) {
    instance.wdwSettings = wdwSettings;
  }
}
