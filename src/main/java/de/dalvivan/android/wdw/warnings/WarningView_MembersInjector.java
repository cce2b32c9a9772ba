/*
 * Fills the two injected fields of a WarningView from providers. injectMembers asks each provider
 * for a value on every call, so a scoped provider can return a shared instance while an unscoped
 * one can return a fresh one. The static setters let a component assign a single field directly.
 * The fields are package-private, which is why this class sits in the same package.
 */
package de.dalvivan.android.wdw.warnings;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.tracking.WdwTracking;

import javax.inject.Provider;

public final class WarningView_MembersInjector implements MembersInjector<WarningView> {
  private final Provider<WdwSettingsImplementation> wdwSettingsProvider;

  private final Provider<WdwTracking> wdwTrackingProvider;

  public WarningView_MembersInjector(
      Provider<WdwSettingsImplementation> wdwSettingsProvider,
      Provider<WdwTracking> wdwTrackingProvider) {
    this.wdwSettingsProvider = wdwSettingsProvider;
    this.wdwTrackingProvider = wdwTrackingProvider;
  }

  public static MembersInjector<WarningView> create(
      Provider<WdwSettingsImplementation> wdwSettingsProvider,
      Provider<WdwTracking> wdwTrackingProvider) {
    return new WarningView_MembersInjector(wdwSettingsProvider, wdwTrackingProvider);
  }

  @Override
  public void injectMembers(WarningView instance) {
    // Settings are assigned before tracking. Both fields must be filled before the view's
    // onFinishInflate calls showFirstPage, which uses wdwTracking.
    injectWdwSettings(instance, wdwSettingsProvider.get());
    injectWdwTracking(instance, wdwTrackingProvider.get());
  }

  public static void injectWdwSettings(
      WarningView instance, WdwSettingsImplementation wdwSettings) {
    instance.wdwSettings = wdwSettings;
  }

  public static void injectWdwTracking(
      WarningView instance, WdwTracking wdwTracking) {
    instance.wdwTracking = wdwTracking;
  }
}
