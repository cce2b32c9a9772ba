/*
 * Looks up WdwControlView's five view fields by id under a source view and clears them on unbind.
 * divider, volumeInfo and dndInfo are taken as plain View, while the others are checked against
 * their declared type; a missing id makes the constructor fail.
 */
package de.dalvivan.android.wdw.views;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class WdwControlView_ViewBinding implements Unbinder {
  private WdwControlView target;

  @UiThread
  public WdwControlView_ViewBinding(WdwControlView target) {
    // The view serves as its own lookup root.
    this(target, target);
  }

  @UiThread
  public WdwControlView_ViewBinding(WdwControlView target, View source) {
    this.target = target;

    target.divider = Utils.findRequiredView(source, R.id.layout_wdw_divider, "field 'divider'");
    target.title = Utils.findRequiredViewAsType(source, R.id.layout_wdw_title, "field 'title'", TextView.class);
    target.compoundButton = Utils.findRequiredViewAsType(source, R.id.layout_wdw_switch, "field 'compoundButton'", CompoundButton.class);
    target.volumeInfo = Utils.findRequiredView(source, R.id.layout_wdw_volume, "field 'volumeInfo'");
    target.dndInfo = Utils.findRequiredView(source, R.id.layout_wdw_dnd, "field 'dndInfo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WdwControlView target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
    target.title = null;
    target.compoundButton = null;
    target.volumeInfo = null;
    target.dndInfo = null;
  }
}
