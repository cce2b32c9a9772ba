/*
 * Binds the four child views of a FavoritesInfoView (one ImageView and three TextViews) to its
 * fields by resource id, and clears them again on unbind, following ButterKnife's Unbinder
 * contract.
 */
package de.dalvivan.android.favorites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class FavoritesInfoView_ViewBinding implements Unbinder {
  private FavoritesInfoView target;

  /**
   * Searches for the child views inside the target itself, which suits a view that inflates its
   * own children.
   */
  public FavoritesInfoView_ViewBinding(FavoritesInfoView target) {
    this(target, target);
  }

  public FavoritesInfoView_ViewBinding(FavoritesInfoView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view has another type;
    // the quoted field name only labels that error message.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.layout_favorites_info_iconView, "field 'iconView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.layout_favorites_info_titleView, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.layout_favorites_info_subtitleView, "field 'subtitleView'", TextView.class);
    target.buttonView = Utils.findRequiredViewAsType(source, R.id.layout_favorites_info_buttonView, "field 'buttonView'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoritesInfoView target = this.target;
    // Only the first unbind call succeeds; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleView = null;
    target.subtitleView = null;
    target.buttonView = null;
  }
}
