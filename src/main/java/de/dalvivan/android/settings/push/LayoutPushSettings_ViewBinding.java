/*
 * Fills the ten view fields of a LayoutPushSettings by resource id and clears them again, in the
 * order construct, then unbind at most once. Every lookup runs in the constructor and fails on a
 * missing id or a wrong view class, and unbind nulls each field and throws if called a second
 * time.
 */
package de.dalvivan.android.settings.push;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class LayoutPushSettings_ViewBinding implements Unbinder {
  private LayoutPushSettings target;

  /**
   * Uses the view itself as root, so its children must already exist; LayoutPushSettings binds
   * from onFinishInflate, after inflation.
   */
  public LayoutPushSettings_ViewBinding(LayoutPushSettings target) {
    this(target, target);
  }

  public LayoutPushSettings_ViewBinding(LayoutPushSettings target, View source) {
    this.target = target;

    target.switchCompatNews = Utils.findRequiredViewAsType(source, R.id.push_settings_news_toggleSwitch, "field 'switchCompatNews'", SwitchCompat.class);
    target.switchCompatEditorial = Utils.findRequiredViewAsType(source, R.id.push_settings_editorial_toggleSwitch, "field 'switchCompatEditorial'", SwitchCompat.class);
    target.switchCompatWeather = Utils.findRequiredViewAsType(source, R.id.push_settings_weather_toggleSwitch, "field 'switchCompatWeather'", SwitchCompat.class);
    target.switchCompatCampaign = Utils.findRequiredViewAsType(source, R.id.push_settings_campaign_toggleSwitch, "field 'switchCompatCampaign'", SwitchCompat.class);
    // The two navigation layouts are bound as LinearLayout, so changing their element type in XML
    // without changing this class argument makes binding throw.
    target.pushSettingsLocationConfig = Utils.findRequiredViewAsType(source, R.id.pushSettings_navigationLayout_whichLocation, "field 'pushSettingsLocationConfig'", LinearLayout.class);
    target.pushSettingsTrafficConfig = Utils.findRequiredViewAsType(source, R.id.pushSettings_navigationLayout_traffic, "field 'pushSettingsTrafficConfig'", LinearLayout.class);
    target.switchCompatTrafficInfo = Utils.findRequiredViewAsType(source, R.id.push_settings_traffic_toggle_info, "field 'switchCompatTrafficInfo'", SwitchCompat.class);
    target.switchCompatTrafficWarnings = Utils.findRequiredViewAsType(source, R.id.push_settings_traffic_toggle_warnings, "field 'switchCompatTrafficWarnings'", SwitchCompat.class);
    target.pushSettingsInfoContainer = Utils.findRequiredViewAsType(source, R.id.push_settings_info_container, "field 'pushSettingsInfoContainer'", LinearLayout.class);
    target.pushSettingsUserCentrics = Utils.findRequiredViewAsType(source, R.id.push_settings_info_usercentrics_link, "field 'pushSettingsUserCentrics'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LayoutPushSettings target = this.target;
    // Throws on a second unbind because the next line clears target during the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the target's fields read null, so its methods that use them must not run after
    // unbind.
    target.switchCompatNews = null;
    target.switchCompatEditorial = null;
    target.switchCompatWeather = null;
    target.switchCompatCampaign = null;
    target.pushSettingsLocationConfig = null;
    target.pushSettingsTrafficConfig = null;
    target.switchCompatTrafficInfo = null;
    target.switchCompatTrafficWarnings = null;
    target.pushSettingsInfoContainer = null;
    target.pushSettingsUserCentrics = null;
  }
}
