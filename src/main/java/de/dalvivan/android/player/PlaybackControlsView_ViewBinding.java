/*
 * Binds the child views of PlaybackControlsView by resource id and clears them again. The
 * two-argument constructor looks up each required view under source and stores it in the matching
 * field of target; the one-argument form uses the target itself as source. unbind sets every bound
 * field to null and may be called only once per instance.
 */
package de.dalvivan.android.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;
import de.dalvivan.android.player.sleeptimer.SleeptimerButtonView;

public class PlaybackControlsView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also serves as the marker that unbinding
   * already happened.
   */
  private PlaybackControlsView target;

  public PlaybackControlsView_ViewBinding(PlaybackControlsView target) {
    // Uses the target view as its own root for the lookups.
    this(target, target);
  }

  public PlaybackControlsView_ViewBinding(PlaybackControlsView target, View source) {
    this.target = target;

    // ButterKnife's Utils throws if an id is missing or the view has another type, naming the
    // quoted field in the message.
    target.measureControlsContainer = Utils.findRequiredViewAsType(source, R.id.full_player_controls_measure_container, "field 'measureControlsContainer'", LinearLayout.class);
    target.measureVolumeContainer = Utils.findRequiredViewAsType(source, R.id.full_player_volume_measure_container, "field 'measureVolumeContainer'", LinearLayout.class);
    // These two containers are fetched as plain View, so no type check applies to them.
    target.volumeContainer = Utils.findRequiredView(source, R.id.full_player_volume_container, "field 'volumeContainer'");
    target.controlsContainer = Utils.findRequiredView(source, R.id.full_player_controls_container, "field 'controlsContainer'");
    target.volumeButtonView = Utils.findRequiredViewAsType(source, R.id.full_player_volume_button, "field 'volumeButtonView'", ImageView.class);
    target.volumeUpButtonView = Utils.findRequiredViewAsType(source, R.id.full_player_volume_up_button, "field 'volumeUpButtonView'", ImageView.class);
    target.volumeSeekbar = Utils.findRequiredViewAsType(source, R.id.full_player_volume_seekbar, "field 'volumeSeekbar'", SeekBar.class);
    target.volumeDownButtonView = Utils.findRequiredViewAsType(source, R.id.full_player_volume_down_button, "field 'volumeDownButtonView'", ImageView.class);
    target.volumeCloseButtonView = Utils.findRequiredViewAsType(source, R.id.full_player_volume_close, "field 'volumeCloseButtonView'", ImageView.class);
    target.likeButtonView = Utils.findRequiredViewAsType(source, R.id.full_player_like_button, "field 'likeButtonView'", LikeButtonView.class);
    target.playButtonView = Utils.findRequiredViewAsType(source, R.id.full_player_play_button, "field 'playButtonView'", PlayButtonView.class);
    target.playlistButtonView = Utils.findRequiredViewAsType(source, R.id.full_player_playlist_button, "field 'playlistButtonView'", ImageView.class);
    target.sleeptimerButtonView = Utils.findRequiredViewAsType(source, R.id.full_player_sleeptimer_button, "field 'sleeptimerButtonView'", SleeptimerButtonView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and cleared first, so a second call hits the exception while
    // this one can still null the fields.
    PlaybackControlsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.measureControlsContainer = null;
    target.measureVolumeContainer = null;
    target.volumeContainer = null;
    target.controlsContainer = null;
    target.volumeButtonView = null;
    target.volumeUpButtonView = null;
    target.volumeSeekbar = null;
    target.volumeDownButtonView = null;
    target.volumeCloseButtonView = null;
    target.likeButtonView = null;
    target.playButtonView = null;
    target.playlistButtonView = null;
    target.sleeptimerButtonView = null;
  }
}
