/*
 * Assigns MiniPlayerView's four child views from their resource IDs and clears them again on
 * unbind, which can run only once.
 */
package de.dalvivan.android.player;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class MiniPlayerView_ViewBinding implements Unbinder {
  private MiniPlayerView target;

  @UiThread
  public MiniPlayerView_ViewBinding(MiniPlayerView target) {
    // Searches the target's own subtree.
    this(target, target);
  }

  @UiThread
  public MiniPlayerView_ViewBinding(MiniPlayerView target, View source) {
    this.target = target;

    // Throws if an ID is missing or its view has another type, and names the field in the message.
    target.openView = Utils.findRequiredViewAsType(source, R.id.mini_player_open_button, "field 'openView'", LinearLayout.class);
    target.playButtonView = Utils.findRequiredViewAsType(source, R.id.mini_player_play_button, "field 'playButtonView'", PlayButtonView.class);
    target.likeButtonView = Utils.findRequiredViewAsType(source, R.id.mini_player_remember_button, "field 'likeButtonView'", LikeButtonView.class);
    target.songDataView = Utils.findRequiredViewAsType(source, R.id.player_songdata, "field 'songDataView'", SongDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiniPlayerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the check above.
    this.target = null;

    // The view fields read null from here on.
    target.openView = null;
    target.playButtonView = null;
    target.likeButtonView = null;
    target.songDataView = null;
  }
}
