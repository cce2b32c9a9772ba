/*
 * Fills the two @Inject fields of WdwAgbView from providers: injectMembers takes one instance from
 * each provider and assigns it straight to the package-visible field. The static inject methods
 * let a component set a single field without building an injector.
 */
package de.dalvivan.android.wdw.views;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.tracking.WdwTracking;

import javax.inject.Provider;

public final class WdwAgbView_MembersInjector implements MembersInjector<WdwAgbView> {
  private final Provider<WdwSettingsImplementation> wdwSettingsProvider;

  private final Provider<WdwTracking> wdwTrackingProvider;

  public WdwAgbView_MembersInjector(
      Provider<WdwSettingsImplementation> wdwSettingsProvider,
      Provider<WdwTracking> wdwTrackingProvider) {
    this.wdwSettingsProvider = wdwSettingsProvider;
    this.wdwTrackingProvider = wdwTrackingProvider;
  }

  public static MembersInjector<WdwAgbView> create(
      Provider<WdwSettingsImplementation> wdwSettingsProvider,
      Provider<WdwTracking> wdwTrackingProvider) {
    return new WdwAgbView_MembersInjector(wdwSettingsProvider, wdwTrackingProvider);
  }

  @Override
  public void injectMembers(WdwAgbView instance) {
    // Each provider is queried once per injectMembers call, so whether views share an instance
    // depends on how the provider is scoped.
    injectWdwSettings(instance, wdwSettingsProvider.get());
    injectWdwTracking(instance, wdwTrackingProvider.get());
  }

  public static void injectWdwSettings(WdwAgbView instance,
      WdwSettingsImplementation wdwSettings) {
    instance.wdwSettings = wdwSettings;
  }

  public static void injectWdwTracking(WdwAgbView instance, WdwTracking wdwTracking) {
    instance.wdwTracking = wdwTracking;
  }
}
