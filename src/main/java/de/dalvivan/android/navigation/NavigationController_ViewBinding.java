/*
 * Looks up the two views NavigationController needs by id inside a source view and stores them in
 * its package-visible fields; unbind clears them again and may run only once.
 */
package de.dalvivan.android.navigation;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class NavigationController_ViewBinding implements Unbinder {
  private NavigationController target;

  public NavigationController_ViewBinding(NavigationController target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view has another type, naming the field in the
    // message.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_close, "field 'closeButton'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.navigation_items_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NavigationController target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.recyclerView = null;
  }
}
