/*
 * Dagger members injector for WdwWarningNotificationController: it keeps a provider for the
 * settings and one for tracking, and injectMembers takes an instance from each and assigns
 * wdwSettings, then wdwTracking, directly to the controller's package-visible fields. The static
 * methods each perform one of these assignments with an instance passed in.
 */
package de.dalvivan.android.wdw.warnings.notification;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.tracking.WdwTracking;

import javax.inject.Provider;

public final class WdwWarningNotificationController_MembersInjector implements MembersInjector<WdwWarningNotificationController> {
  private final Provider<WdwSettingsImplementation> wdwSettingsProvider;

  private final Provider<WdwTracking> wdwTrackingProvider;

  public WdwWarningNotificationController_MembersInjector(Provider<WdwSettingsImplementation> wdwSettingsProvider, Provider<WdwTracking> wdwTrackingProvider) {  
    this.wdwSettingsProvider = wdwSettingsProvider;
    this.wdwTrackingProvider = wdwTrackingProvider;
  }

  public static MembersInjector<WdwWarningNotificationController> create(Provider<WdwSettingsImplementation> wdwSettingsProvider, Provider<WdwTracking> wdwTrackingProvider) {  
      return new WdwWarningNotificationController_MembersInjector(wdwSettingsProvider, wdwTrackingProvider);
  }

  /**
   * A new instance is requested from each provider on every call; whether it is shared depends on
   * the provider's scope.
   */
  @Override
  public void injectMembers(WdwWarningNotificationController instance) {  
    injectWdwSettings(instance, wdwSettingsProvider.get());
    injectWdwTracking(instance, wdwTrackingProvider.get());
  }

  public static void injectWdwSettings(WdwWarningNotificationController instance, WdwSettingsImplementation wdwSettings) {  
    instance.wdwSettings = wdwSettings;
  }

  public static void injectWdwTracking(WdwWarningNotificationController instance, WdwTracking wdwTracking) {  
    instance.wdwTracking = wdwTracking;
  }
}
