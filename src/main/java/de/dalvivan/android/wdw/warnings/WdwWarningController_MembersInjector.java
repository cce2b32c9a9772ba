/*
 * Dagger members injector for WdwWarningController: it keeps one provider per injected field and,
 * in injectMembers, pulls an instance from each and writes it straight into the controller's
 * warningSoundPlayer, tracking and wdwSettings fields. The static inject methods each set a single
 * field from a value passed in, so the same assignment can be made without going through a
 * provider.
 */
package de.dalvivan.android.wdw.warnings;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.tracking.WdwTracking;
import de.dalvivan.android.wdw.warnings.sound.WdwWarningSoundPlayer;

import javax.inject.Provider;

public final class WdwWarningController_MembersInjector implements MembersInjector<WdwWarningController> {
  private final Provider<WdwWarningSoundPlayer> warningSoundPlayerProvider;

  private final Provider<WdwTracking> trackingProvider;

  private final Provider<WdwSettingsImplementation> wdwSettingsProvider;

  public WdwWarningController_MembersInjector(Provider<WdwWarningSoundPlayer> warningSoundPlayerProvider, Provider<WdwTracking> trackingProvider, Provider<WdwSettingsImplementation> wdwSettingsProvider) {  
    this.warningSoundPlayerProvider = warningSoundPlayerProvider;
    this.trackingProvider = trackingProvider;
    this.wdwSettingsProvider = wdwSettingsProvider;
  }

  /**
   * Equivalent to calling the constructor; the providers must be given in the order sound player,
   * tracking, settings.
   */
  public static MembersInjector<WdwWarningController> create(Provider<WdwWarningSoundPlayer> warningSoundPlayerProvider, Provider<WdwTracking> trackingProvider, Provider<WdwSettingsImplementation> wdwSettingsProvider) {  
      return new WdwWarningController_MembersInjector(warningSoundPlayerProvider, trackingProvider, wdwSettingsProvider);
  }

  /**
   * Each provider is asked anew on every call, so whether instances are shared depends on the
   * provider's scope; fields are filled in the order sound player, tracking, settings, and an
   * exception from a provider leaves the later fields unset.
   */
  @Override
  public void injectMembers(WdwWarningController instance) {  
    injectWarningSoundPlayer(instance, warningSoundPlayerProvider.get());
    injectTracking(instance, trackingProvider.get());
    injectWdwSettings(instance, wdwSettingsProvider.get());
  }

  public static void injectWarningSoundPlayer(WdwWarningController instance, WdwWarningSoundPlayer warningSoundPlayer) {  
    instance.warningSoundPlayer = warningSoundPlayer;
  }

  public static void injectTracking(WdwWarningController instance, WdwTracking tracking) {  
    instance.tracking = tracking;
  }

  public static void injectWdwSettings(WdwWarningController instance, WdwSettingsImplementation wdwSettings) {  
    instance.wdwSettings = wdwSettings;
  }
}
