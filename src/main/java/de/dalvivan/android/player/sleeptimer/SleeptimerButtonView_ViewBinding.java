/*
 * Generated ButterKnife binder that looks up the button's two icons and its duration text by id
 * and nulls them on unbind. A missing id raises an exception naming the field, and unbinding twice
 * throws.
 */
package de.dalvivan.android.player.sleeptimer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class SleeptimerButtonView_ViewBinding implements Unbinder {
  private SleeptimerButtonView target;

  public SleeptimerButtonView_ViewBinding(SleeptimerButtonView target) {
    // The button view is its own source, so ids are searched among its children.
    this(target, target);
  }

  public SleeptimerButtonView_ViewBinding(SleeptimerButtonView target, View source) {
    this.target = target;

    target.activeIcon = Utils.findRequiredViewAsType(source, R.id.sleeptimer_button_icon_active, "field 'activeIcon'", ImageView.class);
    target.inactiveIcon = Utils.findRequiredViewAsType(source, R.id.sleeptimer_button_icon_inactive, "field 'inactiveIcon'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.sleeptimer_button_duration, "field 'duration'", TextView.class);
  }

  @Override
  public void unbind() {
    SleeptimerButtonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeIcon = null;
    target.inactiveIcon = null;
    target.duration = null;
  }
}
