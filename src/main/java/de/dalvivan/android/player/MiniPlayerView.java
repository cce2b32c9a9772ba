/*
 * Compact player bar that shows the current title and artist, a play button and a like button, and
 * posts a request to open the fullscreen player when tapped. Metadata is read from
 * PlaybackController on attach and again on every MetadataChangedEvent while the view is
 * registered on the event bus. Fading works by passing alpha on to the children and backgrounds,
 * and the bottom margin is exposed through getBottomMargin and setBottomMargin.
 */
package de.dalvivan.android.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.player.events.MetadataChangedEvent;
import de.dalvivan.android.player.events.PlayerEvent;
import de.dalvivan.android.player.events.PlayerEventType;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.player.service.PlayerMetadata;
import de.dalvivan.android.tracking.TrackingSource;
import de.dalvivan.android.utils.EventBusImpl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiniPlayerView extends FrameLayout {

    // *** UI ***
    @BindView(R.id.mini_player_open_button) LinearLayout openView;
    @BindView(R.id.mini_player_play_button) PlayButtonView playButtonView;
    @BindView(R.id.mini_player_remember_button) LikeButtonView likeButtonView;
    @BindView(R.id.player_songdata) SongDataView songDataView;

    // *** API ***
    public MiniPlayerView(final Context context) {
        super(context);
    }

    public MiniPlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniPlayerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does not call super, so the frame's own alpha property is left unchanged; the children and
     * backgrounds get the value instead.
     */
    @Override
    public void setAlpha(final float alpha) {
        playButtonView.setAlpha(alpha);
        openView.setAlpha(alpha);
        if (openView.getBackground() != null) {
            // Drawables take alpha from 0 to 255, so 0.5 becomes (int) 127.5 = 127. mutate gives
            // this view its own drawable state, so other users of the same drawable are not faded.
            openView.getBackground().mutate().setAlpha((int) (alpha * 255));
        }
        if (getBackground() != null) {
            getBackground().mutate().setAlpha((int) (255 * alpha));
        }
        songDataView.setGravity(Gravity.CENTER_VERTICAL);
        likeButtonView.setAlpha(alpha);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // In the layout editor the click listeners and tracking sources are skipped.
        if (isInEditMode()) {
            // View can simply not be created in edit mode...
            return;
        }

        songDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayer();
            }
        });
        openView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayer();
            }
        });

        // Marks presses on the child buttons as coming from the mini player in tracking.
        likeButtonView.setTrackingSource(TrackingSource.MINI_PLAYER);
        playButtonView.setTrackingSource(TrackingSource.MINI_PLAYER);
    }

    private void openPlayer() {
        EventBusImpl.post(new PlayerEvent(PlayerEventType.OPEN_PLAYER));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Fills in title and artist before registering, because MetadataChangedEvent is not sticky
        // and one posted earlier would not be delivered again.
        updateMetadataIfAvailable();

        EventBusImpl.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    /**
     * @return The current bottom margin of this MiniPlayerView
     */
    public int getBottomMargin() {
        // The cast to FrameLayout.LayoutParams needs a parent that supplies that type; otherwise
        // it throws ClassCastException.
        final LayoutParams lp = (LayoutParams) getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Set the bottom margin of this MiniPlayerView
     */
    public void setBottomMargin(final int bottomMargin) {
        final LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.bottomMargin = bottomMargin;
        // Changing the params alone does not move the view; requestLayout makes the new margin
        // take effect.
        requestLayout();
    }

    // Something changed, update all metadata
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMetaDataChanged(@NonNull final MetadataChangedEvent event) {
        updateMetadataIfAvailable();
    }

    private void updateMetadataIfAvailable() {
        final PlayerMetadata metadata = PlaybackController.getInstance().getMetadata();
        // Null metadata leaves the previous title and artist on screen.
        if (metadata != null) {
            songDataView.update(metadata.getTitle(), metadata.getArtist());
        }
    }
}
