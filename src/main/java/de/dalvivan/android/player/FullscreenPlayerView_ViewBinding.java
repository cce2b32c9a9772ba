/*
 * Looks up each child view of FullscreenPlayerView by its resource ID and stores it in the
 * matching field, then nulls those fields again on unbind. The constructor needs the view
 * hierarchy to exist already. Unbind can run only once per instance, because it clears the held
 * target before it releases the views.
 */
package de.dalvivan.android.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obleno.sdk.companionView.OblenoCompanionView;

import de.dalvivan.android.R;
import de.dalvivan.android.campaigns.views.CampaignPlayerView;
import de.dalvivan.android.channels.ui.carousel.PlayerCarouselView;

public class FullscreenPlayerView_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; null means the bindings are already cleared.
   */
  private FullscreenPlayerView target;

  @UiThread
  public FullscreenPlayerView_ViewBinding(FullscreenPlayerView target) {
    // Searches the target's own subtree for the bound views.
    this(target, target);
  }

  @UiThread
  public FullscreenPlayerView_ViewBinding(FullscreenPlayerView target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or the view found is not of the given
    // type, and the quoted field name appears in that error.
    target.oblenoCompanionView = Utils.findRequiredViewAsType(source, R.id.full_player_oblenoCompanionView, "field 'oblenoCompanionView'", OblenoCompanionView.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.full_player_close_button, "field 'closeView'", ImageView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.full_player_share_button, "field 'shareButton'", ImageView.class);
    target.headerStringTextView = Utils.findRequiredViewAsType(source, R.id.full_player_header_string, "field 'headerStringTextView'", TextView.class);
    target.closeLayout = Utils.findRequiredViewAsType(source, R.id.full_player_close_layout, "field 'closeLayout'", ViewGroup.class);
    target.playerCarouselView = Utils.findRequiredViewAsType(source, R.id.full_player_carousel, "field 'playerCarouselView'", PlayerCarouselView.class);
    target.songDataView = Utils.findRequiredViewAsType(source, R.id.player_songdata, "field 'songDataView'", SongDataView.class);
    target.playbackControlsView = Utils.findRequiredViewAsType(source, R.id.full_player_playback_controls, "field 'playbackControlsView'", PlaybackControlsView.class);
    target.programPreview = Utils.findRequiredViewAsType(source, R.id.full_player_program_preview, "field 'programPreview'", ProgramView.class);
    target.campaignPlayerView = Utils.findRequiredViewAsType(source, R.id.full_player_campaign, "field 'campaignPlayerView'", CampaignPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullscreenPlayerView target = this.target;
    // A second unbind fails here instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the child view references held by the target, so these fields read null from here
    // on.
    target.oblenoCompanionView = null;
    target.closeView = null;
    target.shareButton = null;
    target.headerStringTextView = null;
    target.closeLayout = null;
    target.playerCarouselView = null;
    target.songDataView = null;
    target.playbackControlsView = null;
    target.programPreview = null;
    target.campaignPlayerView = null;
  }
}
