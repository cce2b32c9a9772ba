/*
 * Fills the widget fields of a LayoutDeveloperSettings with the views found by resource id under a
 * root view, and later clears those same fields. The constructor does every lookup at once and
 * stops at the first id that is missing or whose view has the wrong class. unbind nulls every
 * field the constructor set and marks the binding as spent. Calls must come in the order
 * construct, then unbind at most once, because a second unbind throws.
 */
package de.dalvivan.android.settings.debug;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class LayoutDeveloperSettings_ViewBinding implements Unbinder {
  /**
   * Bound object, set by the constructor and reset to null by unbind, so null here means the
   * fields have already been cleared.
   */
  private LayoutDeveloperSettings target;

  /**
   * Uses the target as its own root view, so this overload only compiles because
   * LayoutDeveloperSettings is a View, and the target's child views must already be inflated when
   * it runs.
   */
  public LayoutDeveloperSettings_ViewBinding(LayoutDeveloperSettings target) {
    this(target, target);
  }

  /**
   * Lookups search source's hierarchy, which lets a caller fill the target's fields from a root
   * view other than the target itself.
   */
  public LayoutDeveloperSettings_ViewBinding(LayoutDeveloperSettings target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class,
    // throwing if the id is absent or the class does not match; the quoted text names the field in
    // that error message.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.settings_developer_close, "field 'closeButton'", ImageView.class);
    // The class argument must agree with the layout element: these ids must point at SwitchCompat
    // views and the Button lines at Button views, or binding fails at runtime.
    target.showForegroundToasts = Utils.findRequiredViewAsType(source, R.id.debug_showForegroundToasts_switchView, "field 'showForegroundToasts'", SwitchCompat.class);
    target.startLogActivityButton = Utils.findRequiredViewAsType(source, R.id.debug_startLogActivity, "field 'startLogActivityButton'", Button.class);
    target.crashButton = Utils.findRequiredViewAsType(source, R.id.debug_crash, "field 'crashButton'", Button.class);
    // The lookups do not depend on each other, but if one throws, the fields assigned above it
    // stay set and those below are never assigned.
    target.catchCrashButton = Utils.findRequiredViewAsType(source, R.id.debug_catch_crash, "field 'catchCrashButton'", Button.class);
    target.showInterstitialLoading = Utils.findRequiredViewAsType(source, R.id.debug_showInterstitialLoading_switchView, "field 'showInterstitialLoading'", SwitchCompat.class);
    target.oblenoTestmodeSwitch = Utils.findRequiredViewAsType(source, R.id.debug_oblenoTestmode_switchView, "field 'oblenoTestmodeSwitch'", SwitchCompat.class);
    target.oblenoShakeTestmodeSwitch = Utils.findRequiredViewAsType(source, R.id.debug_oblenoShakeTestmode_switchView, "field 'oblenoShakeTestmodeSwitch'", SwitchCompat.class);
    target.showAllSwitch_campain = Utils.findRequiredViewAsType(source, R.id.debug_campaign_showAll, "field 'showAllSwitch_campain'", SwitchCompat.class);
    target.showDebugInfosSwitch_campain = Utils.findRequiredViewAsType(source, R.id.debug_campaign_showDebug, "field 'showDebugInfosSwitch_campain'", SwitchCompat.class);
    target.showRawPush = Utils.findRequiredViewAsType(source, R.id.debug_showRawPush_switchView, "field 'showRawPush'", SwitchCompat.class);
    target.refreshOAuthToken = Utils.findRequiredViewAsType(source, R.id.debug_oauth_refresh, "field 'refreshOAuthToken'", Button.class);
    target.showOAuthToasts = Utils.findRequiredViewAsType(source, R.id.debug_oauth_toasts, "field 'showOAuthToasts'", SwitchCompat.class);
    target.resetShortcut = Utils.findRequiredViewAsType(source, R.id.debug_shortcut_reset, "field 'resetShortcut'", Button.class);
    target.rotateAlwaysSwitch = Utils.findRequiredViewAsType(source, R.id.debug_alwaysRotate_switchView, "field 'rotateAlwaysSwitch'", SwitchCompat.class);
    target.mp3SlowDownload = Utils.findRequiredViewAsType(source, R.id.debug_mp3_slow_downloads, "field 'mp3SlowDownload'", SwitchCompat.class);
    target.mp3DeleteFilesButton = Utils.findRequiredViewAsType(source, R.id.debug_mp3_delete_files, "field 'mp3DeleteFilesButton'", Button.class);
    target.ivwChannelChange = Utils.findRequiredViewAsType(source, R.id.debug_show_ivw_channel_change, "field 'ivwChannelChange'", SwitchCompat.class);
    target.locationNoData = Utils.findRequiredViewAsType(source, R.id.debug_location_no_location, "field 'locationNoData'", SwitchCompat.class);
    target.locationNoServices = Utils.findRequiredViewAsType(source, R.id.debug_location_no_services, "field 'locationNoServices'", SwitchCompat.class);
    target.weatherNoForecast = Utils.findRequiredViewAsType(source, R.id.debug_weather_no_forecast, "field 'weatherNoForecast'", SwitchCompat.class);
    target.weatherShortCache = Utils.findRequiredViewAsType(source, R.id.debug_weather_debug_cache_expiration, "field 'weatherShortCache'", SwitchCompat.class);
    target.locationMockProvider = Utils.findRequiredViewAsType(source, R.id.debug_location_use_mock_provider, "field 'locationMockProvider'", SwitchCompat.class);
    target.feedbackTest = Utils.findRequiredViewAsType(source, R.id.debug_no_mail_client, "field 'feedbackTest'", SwitchCompat.class);
    target.wdwAgbReset = Utils.findRequiredViewAsType(source, R.id.debug_wdw_reset_terms, "field 'wdwAgbReset'", Button.class);
    target.wdwWarningSelf = Utils.findRequiredViewAsType(source, R.id.debug_wdw_show_warning_self, "field 'wdwWarningSelf'", Button.class);
    target.wdwWarningOther = Utils.findRequiredViewAsType(source, R.id.debug_wdw_show_warning_other, "field 'wdwWarningOther'", Button.class);
    target.wdwDiagnose = Utils.findRequiredViewAsType(source, R.id.debug_wdw_show_diagnose_button, "field 'wdwDiagnose'", SwitchCompat.class);
    target.privacyCookie = Utils.findRequiredViewAsType(source, R.id.debug_privacy_cookie, "field 'privacyCookie'", Button.class);
    target.pushDialog = Utils.findRequiredViewAsType(source, R.id.debug_push_dialog, "field 'pushDialog'", Button.class);
    target.breakingNewsTestJson = Utils.findRequiredViewAsType(source, R.id.debug_breaking_news_test_json, "field 'breakingNewsTestJson'", SwitchCompat.class);
    target.hotButtonAlwaysError = Utils.findRequiredViewAsType(source, R.id.debug_hotbutton_always_error, "field 'hotButtonAlwaysError'", SwitchCompat.class);
    target.hotButtonAlwaysDownload = Utils.findRequiredViewAsType(source, R.id.debug_hotbutton_always_download, "field 'hotButtonAlwaysDownload'", SwitchCompat.class);
    target.hotButtonAddDebug = Utils.findRequiredViewAsType(source, R.id.debug_hotbutton_add_debug, "field 'hotButtonAddDebug'", SwitchCompat.class);
    target.alwaysShowOnboarding = Utils.findRequiredViewAsType(source, R.id.debug_always_show_onboarding, "field 'alwaysShowOnboarding'", SwitchCompat.class);
    target.showGridAsList = Utils.findRequiredViewAsType(source, R.id.debug_show_grid_as_list, "field 'showGridAsList'", SwitchCompat.class);
    target.shortInvalidTime = Utils.findRequiredViewAsType(source, R.id.debug_short_invalid_time, "field 'shortInvalidTime'", SwitchCompat.class);
    // Each target field bound here needs both a lookup line in this constructor and a matching
    // null line in unbind, so the two lists must stay in step.
    target.debug_firebase_show_events = Utils.findRequiredViewAsType(source, R.id.debug_firebase_show_events, "field 'debug_firebase_show_events'", SwitchCompat.class);
    target.debug_firebase_show_screenviews = Utils.findRequiredViewAsType(source, R.id.debug_firebase_show_screenviews, "field 'debug_firebase_show_screenviews'", SwitchCompat.class);
    target.debug_firebase_show_warnings = Utils.findRequiredViewAsType(source, R.id.debug_firebase_show_warnings, "field 'debug_firebase_show_warnings'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    LayoutDeveloperSettings target = this.target;
    // This check fails on a second call because the next line clears this.target during the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the target no longer holds its views; any code on the
    // target that reads these fields after unbind gets null.
    target.closeButton = null;
    target.showForegroundToasts = null;
    target.startLogActivityButton = null;
    target.crashButton = null;
    target.catchCrashButton = null;
    target.showInterstitialLoading = null;
    target.oblenoTestmodeSwitch = null;
    target.oblenoShakeTestmodeSwitch = null;
    target.showAllSwitch_campain = null;
    target.showDebugInfosSwitch_campain = null;
    target.showRawPush = null;
    target.refreshOAuthToken = null;
    target.showOAuthToasts = null;
    target.resetShortcut = null;
    target.rotateAlwaysSwitch = null;
    target.mp3SlowDownload = null;
    target.mp3DeleteFilesButton = null;
    target.ivwChannelChange = null;
    target.locationNoData = null;
    target.locationNoServices = null;
    target.weatherNoForecast = null;
    target.weatherShortCache = null;
    target.locationMockProvider = null;
    target.feedbackTest = null;
    target.wdwAgbReset = null;
    target.wdwWarningSelf = null;
    target.wdwWarningOther = null;
    target.wdwDiagnose = null;
    target.privacyCookie = null;
    target.pushDialog = null;
    target.breakingNewsTestJson = null;
    target.hotButtonAlwaysError = null;
    target.hotButtonAlwaysDownload = null;
    target.hotButtonAddDebug = null;
    target.alwaysShowOnboarding = null;
    target.showGridAsList = null;
    target.shortInvalidTime = null;
    target.debug_firebase_show_events = null;
    target.debug_firebase_show_screenviews = null;
    target.debug_firebase_show_warnings = null;
  }
}
