/*
 * ButterKnife binding class for LayoutUserSettings, used when that view calls ButterKnife.bind on
 * itself. The constructor looks up each annotated child by its resource id in the source view and
 * stores it in the matching field of the target. unbind reverses this by setting every one of
 * those fields to null and dropping the target. The two steps must run in that order, and unbind
 * may run only once per binding.
 */
package de.dalvivan.android.settings.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;
import de.dalvivan.android.settings.debug.LayoutDeveloperSettings;

public class LayoutUserSettings_ViewBinding implements Unbinder {
  /**
   * The view whose fields are filled; it is null after unbind and serves as the marker that the
   * bindings are already cleared.
   */
  private LayoutUserSettings target;

  public LayoutUserSettings_ViewBinding(LayoutUserSettings target) {
    // Uses the target as its own source, since the bound children sit inside the
    // LayoutUserSettings hierarchy.
    this(target, target);
  }

  public LayoutUserSettings_ViewBinding(LayoutUserSettings target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing from the layout or the view
    // is not of the given class; the quoted field name appears in that error message.
    target.settingsStandard = Utils.findRequiredViewAsType(source, R.id.settings_container_standard, "field 'settingsStandard'", LinearLayout.class);
    target.settingsDeveloper = Utils.findRequiredViewAsType(source, R.id.settings_container_developer, "field 'settingsDeveloper'", LayoutDeveloperSettings.class);
    target.autoPlaySwitch = Utils.findRequiredViewAsType(source, R.id.stream_autostart, "field 'autoPlaySwitch'", SwitchCompat.class);
    // findRequiredView checks only that the id exists, so fields typed as plain View accept any
    // kind of view.
    target.usercentricsButton = Utils.findRequiredView(source, R.id.usercentrics_button, "field 'usercentricsButton'");
    target.buildNumber = Utils.findRequiredViewAsType(source, R.id.settingTextItem_buildNumber, "field 'buildNumber'", TextView.class);
    target.pushSettingsButton = Utils.findRequiredView(source, R.id.settingNavigation_push, "field 'pushSettingsButton'");
    target.wdwSettingsButton = Utils.findRequiredView(source, R.id.settingWdw, "field 'wdwSettingsButton'");
    target.locationSettingsButton = Utils.findRequiredView(source, R.id.location_settings_button, "field 'locationSettingsButton'");
    target.contactItem = Utils.findRequiredView(source, R.id.settingTextItem_contact, "field 'contactItem'");
    target.faqItem = Utils.findRequiredView(source, R.id.settingTextItem_faq, "field 'faqItem'");
    target.imprintItem = Utils.findRequiredView(source, R.id.settingTextItem_imprint, "field 'imprintItem'");
    target.privacyItem = Utils.findRequiredView(source, R.id.settingTextItem_privacy, "field 'privacyItem'");
    target.libsItem = Utils.findRequiredView(source, R.id.settingTextItem_libs, "field 'libsItem'");
    target.loginClickableArea = Utils.findRequiredView(source, R.id.settingNavigation_profile, "field 'loginClickableArea'");
    target.weatherPersonalization = Utils.findRequiredView(source, R.id.setting_weather_personalization, "field 'weatherPersonalization'");
    target.trafficPersonalization = Utils.findRequiredView(source, R.id.setting_traffic_personalization, "field 'trafficPersonalization'");
    target.feedback = Utils.findRequiredView(source, R.id.setting_feedback, "field 'feedback'");
    target.loginTextView = Utils.findRequiredViewAsType(source, R.id.setting_profile_textview, "field 'loginTextView'", TextView.class);
    target.debugIdTextView = Utils.findRequiredViewAsType(source, R.id.settingTextItem_debugId, "field 'debugIdTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LayoutUserSettings target = this.target;
    // A second unbind call throws IllegalStateException instead of silently clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the view references held by the target, so the inflated children
    // can be collected after unbind.
    target.settingsStandard = null;
    target.settingsDeveloper = null;
    target.autoPlaySwitch = null;
    target.usercentricsButton = null;
    target.buildNumber = null;
    target.pushSettingsButton = null;
    target.wdwSettingsButton = null;
    target.locationSettingsButton = null;
    target.contactItem = null;
    target.faqItem = null;
    target.imprintItem = null;
    target.privacyItem = null;
    target.libsItem = null;
    target.loginClickableArea = null;
    target.weatherPersonalization = null;
    target.trafficPersonalization = null;
    target.feedback = null;
    target.loginTextView = null;
    target.debugIdTextView = null;
  }
}
