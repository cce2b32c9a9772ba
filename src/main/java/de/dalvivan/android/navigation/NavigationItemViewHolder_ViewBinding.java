/*
 * Finds the icon, title and container views of a NavigationItemViewHolder by id and type, and sets
 * them back to null on unbind; a second unbind throws IllegalStateException.
 */
package de.dalvivan.android.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class NavigationItemViewHolder_ViewBinding implements Unbinder {
  private NavigationItemViewHolder target;

  public NavigationItemViewHolder_ViewBinding(NavigationItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the layout has no such id or the view has another class, naming the
    // field. NavigationItemViewHolder can therefore dereference all three without null checks.
    target.icon = Utils.findRequiredViewAsType(source, R.id.navigation_item_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.navigation_item_title, "field 'title'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.navigation_item_container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NavigationItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the guard above trips on any repeated call.
    this.target = null;

    target.icon = null;
    target.title = null;
    target.container = null;
  }
}
