/*
 * ButterKnife binding that fills the view's menuView and titleView fields from the inflated
 * hierarchy and clears them on unbind. Both lookups are required, so a missing id or wrong view
 * type fails while binding.
 */
package de.dalvivan.android.network.oauth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class OAuthActionbarView_ViewBinding implements Unbinder {
  private OAuthActionbarView target;

  public OAuthActionbarView_ViewBinding(OAuthActionbarView target) {
    this(target, target);
  }

  public OAuthActionbarView_ViewBinding(OAuthActionbarView target, View source) {
    this.target = target;

    target.menuView = Utils.findRequiredViewAsType(source, R.id.action_bar_oauth_menu_icon, "field 'menuView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.action_bar_oauth_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    OAuthActionbarView target = this.target;
    // A second unbind throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuView = null;
    target.titleView = null;
  }
}
