/*
 * Connects the four footer TextViews of a NavigationFooterViewHolder to their ids in the inflated
 * footer layout; unbind sets all four to null and refuses a second call.
 */
package de.dalvivan.android.navigation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class NavigationFooterViewHolder_ViewBinding implements Unbinder {
  private NavigationFooterViewHolder target;

  public NavigationFooterViewHolder_ViewBinding(NavigationFooterViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or holds something other than a TextView, with
    // the field name in the message. A layout change therefore surfaces when the holder is created
    // rather than on the first tap.
    target.contacts = Utils.findRequiredViewAsType(source, R.id.navigation_footer_contact, "field 'contacts'", TextView.class);
    target.impress = Utils.findRequiredViewAsType(source, R.id.navigation_footer_impress, "field 'impress'", TextView.class);
    target.faq = Utils.findRequiredViewAsType(source, R.id.navigation_footer_faq, "field 'faq'", TextView.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.navigation_footer_privacy, "field 'privacy'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigationFooterViewHolder target = this.target;
    // Clearing the target first marks the binding as used, so the check above fails on any later
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contacts = null;
    target.impress = null;
    target.faq = null;
    target.privacy = null;
  }
}
