/*
 * Assigns PlayerView's three child view fields from views found by id in a source view, which
 * defaults to the PlayerView itself. unbind nulls them again. Each lookup is required, so a
 * missing or wrongly typed view fails at bind time.
 */
package de.dalvivan.android.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;
import de.dalvivan.android.wdw.views.WdwPlayerView;

public class PlayerView_ViewBinding implements Unbinder {
  private PlayerView target;

  public PlayerView_ViewBinding(PlayerView target) {
    this(target, target);
  }

  public PlayerView_ViewBinding(PlayerView target, View source) {
    this.target = target;

    target.miniPlayerView = Utils.findRequiredViewAsType(source, R.id.mini_player, "field 'miniPlayerView'", MiniPlayerView.class);
    target.fullscreenPlayerView = Utils.findRequiredViewAsType(source, R.id.full_player, "field 'fullscreenPlayerView'", FullscreenPlayerView.class);
    target.wdwPlayerView = Utils.findRequiredViewAsType(source, R.id.wdw_player, "field 'wdwPlayerView'", WdwPlayerView.class);
  }

  @Override
  public void unbind() {
    PlayerView target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.miniPlayerView = null;
    target.fullscreenPlayerView = null;
    target.wdwPlayerView = null;
  }
}
