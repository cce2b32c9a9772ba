/*
 * Connects HybridLoadingBar's indicator field to the view with id view_hybrid_loading_bar and
 * clears it again on unbind.
 */
package de.dalvivan.android.hybrid;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class HybridLoadingBar_ViewBinding implements Unbinder {
  private HybridLoadingBar target;

  public HybridLoadingBar_ViewBinding(HybridLoadingBar target) {
    this(target, target);
  }

  public HybridLoadingBar_ViewBinding(HybridLoadingBar target, View source) {
    this.target = target;

    // Throws an exception naming the field when source has no view with this id.
    target.indicator = Utils.findRequiredView(source, R.id.view_hybrid_loading_bar, "field 'indicator'");
  }

  @Override
  public void unbind() {
    HybridLoadingBar target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
  }
}
