/*
 * Fills the view fields of ProfileContentView from a source view and clears them again on unbind.
 * findRequiredViewAsType looks up each id and casts it to the expected class. The quoted field
 * name is used in its error message.
 */
package de.dalvivan.android.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class ProfileContentView_ViewBinding implements Unbinder {
  private ProfileContentView target;

  public ProfileContentView_ViewBinding(ProfileContentView target) {
    // The single-argument form searches the target's own view hierarchy.
    this(target, target);
  }

  public ProfileContentView_ViewBinding(ProfileContentView target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.layout_profile_avatar, "field 'avatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.layout_profile_username, "field 'userName'", TextView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.layout_profile_logout, "field 'logout'", Button.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.layout_profile_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ProfileContentView target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.userName = null;
    target.logout = null;
    target.listView = null;
  }
}
