/*
 * Connects SleeptimerPopupView's annotated view fields to the inflated popup layout and
 * disconnects them again. The constructor looks up each view by id under the given root and writes
 * it straight into the target's package-private fields. ButterKnife.bind finds this class from the
 * target class name plus the _ViewBinding suffix. unbind clears the same fields and may run only
 * once.
 */
package de.dalvivan.android.player.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class SleeptimerPopupView_ViewBinding implements Unbinder {
  private SleeptimerPopupView target;

  @UiThread
  public SleeptimerPopupView_ViewBinding(SleeptimerPopupView target, View source) {
    this.target = target;

    // A missing id throws at once, and the message names the field.
    target.triangleDown = Utils.findRequiredView(source, R.id.popup_triangle_down, "field 'triangleDown'");
    target.triangleUp = Utils.findRequiredView(source, R.id.popup_triangle_up, "field 'triangleUp'");
    target.startButton = Utils.findRequiredViewAsType(source, R.id.popup_start, "field 'startButton'", TextView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.popup_edit, "field 'editButton'", TextView.class);
    target.stopButton = Utils.findRequiredViewAsType(source, R.id.popup_end, "field 'stopButton'", TextView.class);
    target.container = Utils.findRequiredView(source, R.id.popup_container, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SleeptimerPopupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before its fields, so a second unbind hits the exception above.
    this.target = null;

    target.triangleDown = null;
    target.triangleUp = null;
    target.startButton = null;
    target.editButton = null;
    target.stopButton = null;
    target.container = null;
  }
}
