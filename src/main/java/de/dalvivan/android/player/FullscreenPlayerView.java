package de.dalvivan.android.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obleno.sdk.companionView.OblenoCompanionView;

import de.dalvivan.android.R;
import de.dalvivan.android.ads.obleno.CompanionListener;
import de.dalvivan.android.campaigns.views.CampaignPlayerView;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.channels.ChannelUpdateEvent;
import de.dalvivan.android.channels.ui.carousel.PlayerCarouselView;
import de.dalvivan.android.player.events.MetadataChangedEvent;
import de.dalvivan.android.player.events.PlayerEvent;
import de.dalvivan.android.player.events.PlayerEventType;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.player.service.PlayerMetadata;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.tracking.TrackingSource;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The View that is responsible for the fullscreen player interface.
 * <p>
 * You need to manually call {@link #onPlayerOpened()} when the view is supposed to be visible.
 * <p>
 * The view will automatically update itself on {@link ChannelUpdateEvent} and {@link MetadataChangedEvent}
 */
public class FullscreenPlayerView extends ScrollView {

    // UI
    @BindView(R.id.full_player_oblenoCompanionView) OblenoCompanionView oblenoCompanionView;
    @BindView(R.id.full_player_close_button) ImageView closeView;
    @BindView(R.id.full_player_share_button) ImageView shareButton;
    @BindView(R.id.full_player_header_string) TextView headerStringTextView;
    @BindView(R.id.full_player_close_layout) ViewGroup closeLayout;
    @BindView(R.id.full_player_carousel) PlayerCarouselView playerCarouselView;
    @BindView(R.id.player_songdata) SongDataView songDataView;
    @BindView(R.id.full_player_playback_controls) PlaybackControlsView playbackControlsView;
    @BindView(R.id.full_player_program_preview) ProgramView programPreview;
    @BindView(R.id.full_player_campaign) CampaignPlayerView campaignPlayerView;

    // API
    public FullscreenPlayerView(final Context context) {
        super(context);
    }

    public FullscreenPlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FullscreenPlayerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        closeView.setOnClickListener(view -> EventBusImpl.post(new PlayerEvent(PlayerEventType.CLOSE_PLAYER)));
        closeLayout.setOnClickListener(view -> EventBusImpl.post(new PlayerEvent(PlayerEventType.CLOSE_PLAYER)));
        shareButton.setOnClickListener(view -> shareClicked());

        // Click listeners are set before this check so they exist in the layout preview too;
        // everything after touches singletons that are unavailable in edit mode.
        if (isInEditMode()) {
            // View can simply not be created in edit mode...
            return;
        }

        songDataView.setGravity(Gravity.CENTER_HORIZONTAL);
        playbackControlsView.setTrackingSource(TrackingSource.PLAYER_LAYER);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            // View can simply not be created in edit mode...
            return;
        }
        // Registration happens on attach, so the sticky ChannelUpdateEvent is redelivered each
        // time the view is attached and the header is refreshed immediately.
        EventBusImpl.register(this);
        // Pulls the current metadata directly because MetadataChangedEvent is not sticky and any
        // change made while detached would otherwise be missed.
        updateMetadataIfAvailable();

        // A new listener is created on each attach, replacing any previous one on the companion
        // view.
        oblenoCompanionView.setCompanionListener(new CompanionListener(oblenoCompanionView, "player"));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Must mirror the register in onAttachedToWindow; unregistering in edit mode is reached
        // without a prior register.
        EventBusImpl.unregister(this);
    }

    // Something changed, update all metadata
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMetaDataChanged(@NonNull final MetadataChangedEvent event) {
        updateMetadataIfAvailable();
    }

    private void updateMetadataIfAvailable() {
        final PlayerMetadata metadata = PlaybackController.getInstance().getMetadata();
        if (metadata != null) {
            songDataView.update(metadata.getTitle(), metadata.getArtist());
        }
    }

    /**
     * ChannelUpdate that is currently playing, ready to receive
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChannelSelectedEvent(@NonNull final ChannelUpdateEvent event) {
        Timber.v(false, "onChannelSelectedEvent()");
        // Assumes a current channel exists whenever this event arrives; a null channel would throw
        // here.
        final Channel currentChannel = ChannelController.getInstance().getCurrentChannel();
        headerStringTextView.setText(currentChannel.getName());

        // Only update program data if we really want the information
        if (currentChannel.isSimulcast()) {
            programPreview.requestDataUpdate();
        } else {
            // Cancelling before hiding stops a pending update from making the preview visible
            // again for a non-simulcast channel.
            programPreview.cancelDataUpdate();
            programPreview.setVisibility(View.GONE);
        }
    }

    // *** UTILS ****
    private void shareClicked() {
        final Context context = getContext();
        String shareUrl = ChannelController.getInstance().getCurrentChannel().getShareUrl(context);
        Timber.d(false, "shareClicked() | channelToShare.getUrl() == %s", shareUrl);
        Tracking.getInstance().sharePlayer(shareUrl);
        // create share Intent
        final Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        sharingIntent.setType("text/plain");
        // The intent has no chooser and no NEW_TASK flag, so the context must be an Activity
        // context for this to start.
        context.startActivity(sharingIntent);
    }

    /**
     * Set the height of the fullscreen Player
     */
    public void setHeight(final int height) {
        // Assumes the parent is a FrameLayout; any other parent's LayoutParams makes this cast
        // throw.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.height = height;
        requestLayout();
    }

    /**
     * Handle back press
     *
     * @return true if backpress has been consumed
     */
    public boolean onBackPressed() {
        // The back press in the fullscreenplayer view itself will be handled by the playbackControlsView
        return playbackControlsView.onBackPressed();
    }

    /**
     * Call this when player is fully open. Passed to campaign views *
     */
    public void onPlayerOpened() {
        campaignPlayerView.onPlayerOpened();
    }
}
