/*
 * Connects LayoutChannels' grid field to the view with id overview_channels_grid, failing if that
 * view is missing or is not a GridView, and clears the field again on unbind. The one-argument
 * constructor searches the layout's own children.
 */
package de.dalvivan.android.channels;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class LayoutChannels_ViewBinding implements Unbinder {
  private LayoutChannels target;

  public LayoutChannels_ViewBinding(LayoutChannels target) {
    this(target, target);
  }

  public LayoutChannels_ViewBinding(LayoutChannels target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.overview_channels_grid, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    LayoutChannels target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
