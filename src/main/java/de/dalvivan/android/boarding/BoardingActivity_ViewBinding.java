/*
 * A ButterKnife Unbinder for BoardingActivity. The constructor looks up seven views by id under a
 * root view and stores them in the activity's @BindView fields. unbind clears those fields and the
 * stored target, which lets it succeed only once.
 */
package de.dalvivan.android.boarding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

import me.relex.circleindicator.CircleIndicator;

public class BoardingActivity_ViewBinding implements Unbinder {
  private BoardingActivity target;

  /**
   * Uses the window's decor view as the root, so ids anywhere in the activity layout are found.
   */
  public BoardingActivity_ViewBinding(BoardingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoardingActivity_ViewBinding(BoardingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message includes the quoted field description.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.layout_boarding_viewPager, "field 'viewPager'", BoardingViewPager.class);
    target.dualButtonsContainer = Utils.findRequiredViewAsType(source, R.id.layout_boarding_dualButtons, "field 'dualButtonsContainer'", LinearLayout.class);
    target.negativeButton = Utils.findRequiredViewAsType(source, R.id.layout_boarding_negative_button, "field 'negativeButton'", TextView.class);
    target.positiveButton = Utils.findRequiredViewAsType(source, R.id.layout_boarding_positive_button, "field 'positiveButton'", TextView.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.layout_boarding_continueButton, "field 'continueButton'", TextView.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.layout_boarding_circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_boarding_uc_root, "field 'rootView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BoardingActivity target = this.target;
    // A second unbind throws because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so the instance no longer holds the activity.
    this.target = null;

    target.viewPager = null;
    target.dualButtonsContainer = null;
    target.negativeButton = null;
    target.positiveButton = null;
    target.continueButton = null;
    target.circleIndicator = null;
    target.rootView = null;
  }
}
