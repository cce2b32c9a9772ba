/*
 * Shows push notification settings in a scroll view: after inflation it binds its children, loads
 * the editorial, news and campaign switches from UserSettings, and on each toggle writes the new
 * value back and sends a "settings" tracking event. A consent flag from UserSettings decides
 * whether the switches can be used. When the flag is off, an info box is shown whose link opens a
 * consent dialog with this view as its result callback, and onServiceResults re-applies the flag.
 * All later callbacks rely on fields set in onFinishInflate.
 */
package de.dalvivan.android.settings.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.content.Layout;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.usercentrics.UserCentricsHelper;
import de.dalvivan.android.usercentrics.UsercentricsResultCallback;
import de.dalvivan.android.utils.ExceptionUtils;

/**
 * Layout for push settings, displays switches for different types and for traffic different
 * regions
 */
public class LayoutPushSettings extends ScrollView implements Layout, CompoundButton.OnCheckedChangeListener, UsercentricsResultCallback {

  /**
   * Filled by ButterKnife.bind in onFinishInflate and null before it; only the editorial, news and
   * campaign switches get a checked state and a listener here, while the weather and traffic
   * switches are only enabled or disabled.
   */
  @BindView(R.id.push_settings_news_toggleSwitch)
  SwitchCompat switchCompatNews;
  @BindView(R.id.push_settings_editorial_toggleSwitch)
  SwitchCompat switchCompatEditorial;
  @BindView(R.id.push_settings_weather_toggleSwitch)
  SwitchCompat switchCompatWeather;
  @BindView(R.id.push_settings_campaign_toggleSwitch)
  SwitchCompat switchCompatCampaign;
  @BindView(R.id.pushSettings_navigationLayout_whichLocation)
  LinearLayout pushSettingsLocationConfig;
  @BindView(R.id.pushSettings_navigationLayout_traffic)
  LinearLayout pushSettingsTrafficConfig;
  @BindView(R.id.push_settings_traffic_toggle_info)
  SwitchCompat switchCompatTrafficInfo;
  @BindView(R.id.push_settings_traffic_toggle_warnings)
  SwitchCompat switchCompatTrafficWarnings;

  @BindView(R.id.push_settings_info_container)
  LinearLayout pushSettingsInfoContainer;
  @BindView(R.id.push_settings_info_usercentrics_link)
  LinearLayout pushSettingsUserCentrics;

  private UserSettings userSettings;
  private Tracking tracking;
  private UserCentricsHelper userCentricsHelper;

  /**
   * Push type codes for trackChange; only EDITORIAL, BREAKING and CAMPAIGN map to an event name,
   * and any other code leaves the event empty so nothing is tracked.
   */
  private static final int EDITORIAL = 0;
  private static final int BREAKING = 1;
  private static final int WEATHER = 2;
  private static final int CAMPAIGN = 3;
  private static final int TRAFFIC_INFO = 4;
  private static final int TRAFFIC_WARNINGS = 5;

  public LayoutPushSettings(Context context) {
    super(context);
  }

  public LayoutPushSettings(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LayoutPushSettings(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);

    // In the layout editor it returns before the singletons are read, so the switches keep their
    // XML state and userSettings and tracking stay null.
    if (isInEditMode()) {
      return;
    }

    userCentricsHelper = UserCentricsHelper.get();
    tracking = Tracking.getInstance();
    userSettings = UserSettings.getInstance();

    // Checked states are set before the listeners are registered, so loading them does not fire
    // onCheckedChanged, which would write the same values back and send tracking events.
    switchCompatEditorial.setChecked(userSettings.isPushEnabledEditorial(getContext()));
    switchCompatNews.setChecked(userSettings.isPushEnabledNews(getContext()));
    switchCompatCampaign.setChecked(userSettings.isPushEnabledCampaign(getContext()));

    switchCompatEditorial.setOnCheckedChangeListener(this);
    switchCompatNews.setOnCheckedChangeListener(this);
    switchCompatCampaign.setOnCheckedChangeListener(this);

    // The consent flag drives both the info box and the switches: true hides the box and enables
    // the switches, false shows the box and disables them.
    boolean switchesEnabled = userSettings.isUserCentricsAccengageEnabled(getContext());

    pushSettingsInfoContainer.setVisibility(switchesEnabled ? View.GONE : View.VISIBLE);
    if (!switchesEnabled) {
      // The click listener is added only when consent is missing at inflation; onServiceResults
      // later changes visibility but never adds or removes this listener.
      pushSettingsUserCentrics.setOnClickListener(view -> userCentricsHelper.openCMPDialogFromPush(getContext(), this));
    }
    setSwitchStatus(switchesEnabled);
  }

  @Override
  public String getTitle() {
    return getContext().getResources().getString(R.string.push_settings_title);
  }

  @Override
  public void trackViewStarted() {
    // Needs tracking from onFinishInflate; a context that is not an Activity is reported through
    // ExceptionUtils and no view is tracked.
    if (getContext() instanceof Activity) {
      tracking.trackView((Activity) getContext(), Screen.PUSH_SETTINGS, null);
    } else {
      ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
    }
  }

  @Override
  public LayoutIdentifier getIdentifier() {
    return LayoutIdentifier.PUSH_SETTINGS;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // dispatch on which switch was changed
    if (buttonView == switchCompatNews) {
      // Switches are matched by identity, and the news switch writes the news setting but is
      // tracked as BREAKING, so turning it on records "enabled_breaking_push".
      userSettings.setPushEnabledNews(buttonView.getContext(), isChecked);
      trackChange(BREAKING, isChecked);
    } else if (buttonView == switchCompatEditorial) {
      userSettings.setPushEnabledEditorial(buttonView.getContext(), isChecked);
      trackChange(EDITORIAL, isChecked);
    } else if (buttonView == switchCompatCampaign) {
      userSettings.setPushEnabledCampaign(buttonView.getContext(), isChecked);
      trackChange(CAMPAIGN, isChecked);
    }
  }

  /**
   * Tracks changes to push settings.
   *
   * @param pushType Type of push that was changed
   * @param isEnabled Whether the push notifications were enabled or disabled.
   */
  private void trackChange(int pushType, boolean isEnabled) {
    // Starts empty so an unmatched code passes the switch unchanged and the isEmpty check below
    // skips tracking; for example EDITORIAL with false yields "disabled_editorial_push".
    String event = "";
    switch (pushType) {
      case EDITORIAL:
        if (isEnabled) {
          event = "enabled_editorial_push";
        } else {
          event = "disabled_editorial_push";
        }
        break;
      case BREAKING:
        if (isEnabled) {
          event = "enabled_breaking_push";
        } else {
          event = "disabled_breaking_push";
        }
        break;
      case CAMPAIGN:
        if (isEnabled) {
          event = "enabled_campaign_push";
        } else {
          event = "disabled_campaign_push";
        }
        break;
    }

    if (!TextUtils.isEmpty(event)) {
      Tracking.getInstance().trackEvent("settings", event);
    }
  }

  /**
   * Enables or disables all push switches (excluding usercentrics link)
   * @param isEnabled Whether the switches should be enabled or not
   */
  private void setSwitchStatus(boolean isEnabled) {
    // Covers all six switches but not the consent link or the info box, whose visibility the
    // callers set separately.
    switchCompatEditorial.setEnabled(isEnabled);
    switchCompatNews.setEnabled(isEnabled);
    switchCompatWeather.setEnabled(isEnabled);
    switchCompatCampaign.setEnabled(isEnabled);
    switchCompatTrafficInfo.setEnabled(isEnabled);
    switchCompatTrafficWarnings.setEnabled(isEnabled);
  }

  @Override
  public void onServiceResults() {
    // Re-reads the flag when consent results arrive; checked states and listeners stay as they
    // were, and only the box visibility and the switches' enabled state change.
    boolean switchesEnabled = UserSettings.getInstance().isUserCentricsAccengageEnabled(getContext());
    pushSettingsInfoContainer.setVisibility(switchesEnabled ? View.GONE : View.VISIBLE);
    setSwitchStatus(switchesEnabled);
  }
}
