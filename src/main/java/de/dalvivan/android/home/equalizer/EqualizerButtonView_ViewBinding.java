/*
 * ButterKnife binding that fills the five bar fields of EqualizerButtonView by id and clears them
 * on unbind.
 */
package de.dalvivan.android.home.equalizer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class EqualizerButtonView_ViewBinding implements Unbinder {
  private EqualizerButtonView target;

  public EqualizerButtonView_ViewBinding(EqualizerButtonView target) {
    // Searches the view's own children for the bars.
    this(target, target);
  }

  /**
   * The target and the source may differ, which lets the bars be looked up in another view tree.
   */
  public EqualizerButtonView_ViewBinding(EqualizerButtonView target, View source) {
    this.target = target;

    // Throws if a bar id is missing, so the layout must contain all five bars.
    target.bar1 = Utils.findRequiredView(source, R.id.equalizer_bar_1, "field 'bar1'");
    target.bar2 = Utils.findRequiredView(source, R.id.equalizer_bar_2, "field 'bar2'");
    target.bar3 = Utils.findRequiredView(source, R.id.equalizer_bar_3, "field 'bar3'");
    target.bar4 = Utils.findRequiredView(source, R.id.equalizer_bar_4, "field 'bar4'");
    target.bar5 = Utils.findRequiredView(source, R.id.equalizer_bar_5, "field 'bar5'");
  }

  @Override
  public void unbind() {
    EqualizerButtonView target = this.target;
    // Unbinding twice fails instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar1 = null;
    target.bar2 = null;
    target.bar3 = null;
    target.bar4 = null;
    target.bar5 = null;
  }
}
