/*
 * Generated ButterKnife binder that assigns the sleeptimer layout's annotated fields by view id
 * and clears them again on unbind. The one-argument constructor searches for the views inside the
 * layout itself.
 */
package de.dalvivan.android.player.sleeptimer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class LayoutSleeptimer_ViewBinding implements Unbinder {
  private LayoutSleeptimer target;

  public LayoutSleeptimer_ViewBinding(LayoutSleeptimer target) {
    this(target, target);
  }

  public LayoutSleeptimer_ViewBinding(LayoutSleeptimer target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field when the id is absent from the
    // inflated layout, so each of these views must exist in the XML.
    target.inactiveLayout = Utils.findRequiredView(source, R.id.layout_sleeptimer_inactive, "field 'inactiveLayout'");
    target.numberPicker = Utils.findRequiredViewAsType(source, R.id.layout_sleeptimer_inactive_numberpicker, "field 'numberPicker'", SleeptimerNumberPicker.class);
    target.activate = Utils.findRequiredViewAsType(source, R.id.layout_sleeptimer_inactive_button, "field 'activate'", Button.class);
    target.activeLayout = Utils.findRequiredView(source, R.id.layout_sleeptimer_active, "field 'activeLayout'");
    target.countdown = Utils.findRequiredViewAsType(source, R.id.layout_sleeptimer_active_countdown, "field 'countdown'", TextView.class);
    target.deactivate = Utils.findRequiredViewAsType(source, R.id.layout_sleeptimer_active_button, "field 'deactivate'", Button.class);
  }

  @Override
  public void unbind() {
    LayoutSleeptimer target = this.target;
    // Unbinding twice throws. target is cleared right after this check, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inactiveLayout = null;
    target.numberPicker = null;
    target.activate = null;
    target.activeLayout = null;
    target.countdown = null;
    target.deactivate = null;
  }
}
