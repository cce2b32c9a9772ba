/*
 * Dagger members injector for WdwWarningNotificationReceiver: it keeps the tracking provider, and
 * injectMembers takes one instance from it and assigns it to the receiver's package-visible
 * wdwTracking field. injectWdwTracking makes the same assignment with an instance passed in.
 */
package de.dalvivan.android.wdw.warnings.notification;

import dagger.MembersInjector;

import de.dalvivan.android.wdw.tracking.WdwTracking;

import javax.inject.Provider;

public final class WdwWarningNotificationReceiver_MembersInjector implements MembersInjector<WdwWarningNotificationReceiver> {
  private final Provider<WdwTracking> wdwTrackingProvider;

  public WdwWarningNotificationReceiver_MembersInjector(Provider<WdwTracking> wdwTrackingProvider) {  
    this.wdwTrackingProvider = wdwTrackingProvider;
  }

  public static MembersInjector<WdwWarningNotificationReceiver> create(Provider<WdwTracking> wdwTrackingProvider) {  
      return new WdwWarningNotificationReceiver_MembersInjector(wdwTrackingProvider);
  }

  @Override
  public void injectMembers(WdwWarningNotificationReceiver instance) {  
    injectWdwTracking(instance, wdwTrackingProvider.get());
  }

  public static void injectWdwTracking(WdwWarningNotificationReceiver instance, WdwTracking wdwTracking) {  
    instance.wdwTracking = wdwTracking;
  }
}
