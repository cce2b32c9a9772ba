/*
 * ButterKnife binding for LayoutHome that sets the companion ad view and energy banner fields from
 * the view tree and clears them again on unbind.
 */
package de.dalvivan.android.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obleno.sdk.companionView.OblenoCompanionView;

import de.dalvivan.android.R;
import de.dalvivan.android.banner.EnergyBannerView;

public class LayoutHome_ViewBinding implements Unbinder {
  private LayoutHome target;

  public LayoutHome_ViewBinding(LayoutHome target) {
    // Uses the layout itself as the root searched for the views.
    this(target, target);
  }

  public LayoutHome_ViewBinding(LayoutHome target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, so the layout must contain both
    // views.
    target.oblenoCompanionView = Utils.findRequiredViewAsType(source, R.id.home_oblenoCompanionView, "field 'oblenoCompanionView'", OblenoCompanionView.class);
    target.energyBanner = Utils.findRequiredViewAsType(source, R.id.home_energy_banner, "field 'energyBanner'", EnergyBannerView.class);
  }

  @Override
  public void unbind() {
    LayoutHome target = this.target;
    // A second unbind fails rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oblenoCompanionView = null;
    target.energyBanner = null;
  }
}
