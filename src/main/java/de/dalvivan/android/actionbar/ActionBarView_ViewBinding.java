/*
 * Fills ActionBarView's four annotated view fields by id from a source view and clears them again
 * on unbind; ButterKnife.bind in ActionBarView.onFinishInflate triggers the binding.
 */
package de.dalvivan.android.actionbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class ActionBarView_ViewBinding implements Unbinder {
  private ActionBarView target;

  public ActionBarView_ViewBinding(ActionBarView target) {
    // The target view is also the root that is searched for the ids.
    this(target, target);
  }

  public ActionBarView_ViewBinding(ActionBarView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and names
    // the field in its message.
    target.menuView = Utils.findRequiredViewAsType(source, R.id.action_bar_menu_icon, "field 'menuView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'titleView'", TextView.class);
    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.action_bar_share_icon, "field 'shareIcon'", ImageView.class);
    target.profileIcon = Utils.findRequiredViewAsType(source, R.id.action_bar_profile_icon, "field 'profileIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActionBarView target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuView = null;
    target.titleView = null;
    target.shareIcon = null;
    target.profileIcon = null;
  }
}
