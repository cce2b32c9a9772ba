/*
 * Finds the divider view by id for a NavigationDividerViewHolder and clears it on unbind, which
 * throws if called a second time.
 */
package de.dalvivan.android.navigation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class NavigationDividerViewHolder_ViewBinding implements Unbinder {
  private NavigationDividerViewHolder target;

  public NavigationDividerViewHolder_ViewBinding(NavigationDividerViewHolder target,
      View source) {
    this.target = target;

    // Unlike the typed lookups, this one keeps the plain View type and throws only when the id is
    // not found.
    target.divider = Utils.findRequiredView(source, R.id.navigation_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    NavigationDividerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
  }
}
