/*
 * Connects WdwAgbView's four view fields to the children with matching ids and clears them again
 * on unbind. Construction fails if a required id is missing or its view has the wrong type.
 */
package de.dalvivan.android.wdw.views;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class WdwAgbView_ViewBinding implements Unbinder {
  private WdwAgbView target;

  @UiThread
  public WdwAgbView_ViewBinding(WdwAgbView target) {
    // The target view itself is used as the root in which the ids are searched.
    this(target, target);
  }

  @UiThread
  public WdwAgbView_ViewBinding(WdwAgbView target, View source) {
    this.target = target;

    target.checkBoxContainer = Utils.findRequiredViewAsType(source, R.id.wdw_agb_checkbox_container, "field 'checkBoxContainer'", FrameLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.wdw_agb_checkbox, "field 'checkBox'", CheckBox.class);
    target.textLink = Utils.findRequiredViewAsType(source, R.id.wdw_agb_linktext, "field 'textLink'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.wdw_agb_button, "field 'button'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WdwAgbView target = this.target;
    // Unbind may run only once, because the first call clears target and a second one then throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBoxContainer = null;
    target.checkBox = null;
    target.textLink = null;
    target.button = null;
  }
}
