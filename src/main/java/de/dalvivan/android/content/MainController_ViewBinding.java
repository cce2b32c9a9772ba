/*
 * Binds MainController's four view fields by resource id from the source view.
 * findRequiredViewAsType checks that each view exists and has the expected type, naming the field
 * when it does not. unbind sets those fields to null and drops the target, and a second unbind
 * throws IllegalStateException.
 */
package de.dalvivan.android.content;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;
import de.dalvivan.android.player.PlayerView;

public class MainController_ViewBinding implements Unbinder {
  private MainController target;

  @UiThread
  public MainController_ViewBinding(MainController target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
    target.contentRoot = Utils.findRequiredViewAsType(source, R.id.content_root, "field 'contentRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.drawerLayout = null;
    target.rootLayout = null;
    target.playerView = null;
    target.contentRoot = null;
  }
}
