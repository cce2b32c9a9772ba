/*
 * Finds WdwWrapperView's terms view and control view by id and stores them in its fields; unbind
 * clears both and forgets the target.
 */
package de.dalvivan.android.wdw.views;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class WdwWrapperView_ViewBinding implements Unbinder {
  private WdwWrapperView target;

  @UiThread
  public WdwWrapperView_ViewBinding(WdwWrapperView target) {
    this(target, target);
  }

  @UiThread
  public WdwWrapperView_ViewBinding(WdwWrapperView target, View source) {
    this.target = target;

    // Throws if either id is missing or is not the expected custom view type.
    target.agbView = Utils.findRequiredViewAsType(source, R.id.layout_wdw_wrapper_agb, "field 'agbView'", WdwAgbView.class);
    target.controlView = Utils.findRequiredViewAsType(source, R.id.layout_wdw_wrapper_control, "field 'controlView'", WdwControlView.class);
  }

  @Override
  public void unbind() {
    WdwWrapperView target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agbView = null;
    target.controlView = null;
  }
}
