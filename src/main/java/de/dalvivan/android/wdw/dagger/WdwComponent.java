/*
 * Declares the injection targets for the WDW feature. Each inject overload fills the @Inject
 * fields of one view, activity, service, receiver or helper from the graph built out of
 * WdwDaggerModule and DaggerAppModule. @Singleton scopes bindings to one component instance, which
 * DaggerWdwComponent implements with DoubleCheck-wrapped providers. A target's injected reference
 * fields stay null until inject has been called on it, so inject must come before any use of those
 * fields.
 */
package de.dalvivan.android.wdw.dagger;

import dagger.Component;

import de.dalvivan.android.dagger.DaggerAppModule;
import de.dalvivan.android.settings.debug.LayoutDeveloperSettings;
import de.dalvivan.android.tracking.core.TrackingViaFirebase;
import de.dalvivan.android.usercentrics.UserCentricsHelper;
import de.dalvivan.android.wdw.debug.WdwDebugActivity;
import de.dalvivan.android.wdw.debug.WdwDebugButton;
import de.dalvivan.android.wdw.debug.WdwDebugMacrosView;
import de.dalvivan.android.wdw.debug.WdwDebugStatisticsView;
import de.dalvivan.android.wdw.sdk.WdwAndroidService;
import de.dalvivan.android.wdw.views.WdwAgbView;
import de.dalvivan.android.wdw.views.WdwControlView;
import de.dalvivan.android.wdw.views.WdwPlayerView;
import de.dalvivan.android.wdw.views.WdwWrapperView;
import de.dalvivan.android.wdw.warnings.WarningView;
import de.dalvivan.android.wdw.warnings.WdwWarningActivity;
import de.dalvivan.android.wdw.warnings.WdwWarningController;
import de.dalvivan.android.wdw.warnings.notification.WdwWarningNotificationController;
import de.dalvivan.android.wdw.warnings.notification.WdwWarningNotificationReceiver;

import javax.inject.Singleton;

@Singleton
@Component(modules = {WdwDaggerModule.class, DaggerAppModule.class})
public interface WdwComponent {

  void inject(WdwControlView wdwControlView);

  // The implementation sets no fields for this type, so the call returns without changing the
  // service.
  void inject(WdwAndroidService wdwAndroidService);

  void inject(WdwWrapperView wdwWrapperView);

  void inject(LayoutDeveloperSettings layoutDeveloperSettings);

  void inject(WdwDebugMacrosView wdwDebugMacrosView);

  void inject(WdwAgbView wdwAgbView);

  void inject(WarningView warningView);

  void inject(WdwWarningController wdwWarningController);

  void inject(WdwDebugStatisticsView wdwDebugStatisticsView);

  void inject(WdwWarningActivity wdwWarningActivity);

  void inject(WdwWarningNotificationController wdwWarningNotificationController);

  void inject(WdwDebugButton wdwDebugButton);

  void inject(WdwDebugActivity wdwDebugActivity);

  void inject(WdwWarningNotificationReceiver wdwWarningNotificationReceiver);

  // TrackingViaFirebase receives a LazyWdwDimensions, which defers building the SDK wrapper until
  // dimensions are first read.
  void inject(TrackingViaFirebase trackingViaFirebase);

  // LazyWdwDimensions.getDimensions calls this on every access. Repeated calls reassign the field,
  // and within one component it gets the same scoped WdwDimensions instance each time.
  void inject(LazyWdwDimensions lazyWdwDimensions);

  void inject(WdwPlayerView wdwPlayerView);

  void inject(UserCentricsHelper userCentricsHelper);
}
