/*
 * Play/stop button that follows PlaybackController's player state: a stop icon while playing, a
 * play icon when idle, and a loading indicator in place of the icon while buffering. The state is
 * applied once on inflate and again on each sticky PlayerStateChangedEvent. Taps on either the
 * icon or the indicator are reported to Tracking and then passed to
 * PlaybackController.playButtonPressed.
 */
package de.dalvivan.android.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.events.PlayerStateChangedEvent;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.tracking.TrackingSource;
import de.dalvivan.android.utils.DrawableHelper;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.LoadingIndicatorView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayButtonView extends FrameLayout {

    @BindView(R.id.play_button_image) ImageView playImage;
    @BindView(R.id.play_button_buffering) LoadingIndicatorView bufferingView;

    /**
     * Stays null until setTrackingSource is called, and is passed as it is to Tracking on each
     * press.
     */
    private TrackingSource trackingSource;

    public PlayButtonView(final Context context) {
        super(context);
    }

    public PlayButtonView(final Context context, final AttributeSet
            attrs) {
        super(context, attrs);
    }

    public PlayButtonView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        if (this.isInEditMode()) {
            //just for view render
            return;
        }

        // Reads the initial state from the controller so the button is right before any event
        // arrives.
        final PlayerState playerState = PlaybackController.getInstance().getPlayerState();
        switch (playerState) {
            case PLAYING:
                playImage.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.ic_stop, R.drawable.selector_default_tap_status, getContext()));
                bufferingView.stopAndHide();
                break;
            case IDLE:
                playImage.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.ic_play, R.drawable.selector_default_tap_status, getContext()));
                bufferingView.stopAndHide();
                break;
            // Hides the icon entirely; a later PLAYING or IDLE event makes it visible again.
            case BUFFERING:
                playImage.setVisibility(GONE);
                bufferingView.startAndShow();
                break;
            // Any state not handled above is reported through ExceptionUtils and leaves the button
            // as inflated.
            default:
                ExceptionUtils.logAndSend("Missed case: " + playerState);
                break;
        }

        // The icon and the indicator trigger the same press, so the button can still be tapped
        // while buffering.
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Tracking.getInstance().playButtonPress(trackingSource);
                PlaybackController.getInstance().playButtonPressed();
            }
        });
        bufferingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Tracking.getInstance().playButtonPress(trackingSource);
                PlaybackController.getInstance().playButtonPressed();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering delivers the last sticky PlayerStateChangedEvent at once, which can
        // overwrite the state set in onFinishInflate.
        EventBusImpl.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlaybackStatusChangedEvent(@NonNull final PlayerStateChangedEvent event) {
        // The event's contents are not used; the state is read again from PlaybackController.
        final PlayerState playerState = PlaybackController.getInstance().getPlayerState();
        // There is no default branch here, so any other state leaves the views unchanged.
        switch (playerState) {
            case PLAYING:
                // Visibility is restored first because BUFFERING set the icon to GONE.
                playImage.setVisibility(VISIBLE);
                bufferingView.stopAndHide();
                playImage.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.ic_stop, R.drawable.selector_default_tap_status, getContext()));
                break;
            case IDLE:
                playImage.setVisibility(VISIBLE);
                bufferingView.stopAndHide();
                playImage.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.ic_play, R.drawable.selector_default_tap_status, getContext()));
                break;
            case BUFFERING:
                playImage.setVisibility(GONE);
                bufferingView.startAndShow();
                break;
        }
    }

    @Override
    public void setAlpha(final float alpha) {
        // Only the icon fades; the loading indicator and the frame itself keep their alpha,
        // because super is not called.
        playImage.setAlpha(alpha);
    }

    public void setTrackingSource(final TrackingSource trackingSource) {
        this.trackingSource = trackingSource;
    }
}
