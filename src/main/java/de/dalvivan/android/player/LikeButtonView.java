/*
 * Shows a like toggle for the song that PlaybackController reports as current, and lets a
 * logged-in user flip its like state. Attaching registers the view with the event bus, and its
 * sticky SongUpdateEvent refreshes the bound song and the icon. A click either toggles the like
 * and redraws at once or, when the user is logged out, shows the login prompt. The bound song
 * stays null until the first SongUpdateEvent arrives.
 */
package de.dalvivan.android.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.songs.SongUpdateEvent;
import de.dalvivan.android.tracking.TrackingSource;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.LoginAlertHelper;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeButtonView extends AppCompatImageView implements View.OnClickListener {

    /**
     * The song currently showed in this like button
     */
    @Nullable
    private Song boundSong;

    /**
     * Passed to the like toggle and to the login prompt; it stays MiniPlayer unless a container
     * calls setTrackingSource.
     */
    private TrackingSource trackingSource = TrackingSource.MINI_PLAYER;

    public LikeButtonView(final Context context) {
        super(context);
    }

    public LikeButtonView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeButtonView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // The view handles its own clicks in onClick.
        this.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Because onSongUpdate is a sticky subscriber, it runs right at registration if a
        // SongUpdateEvent was posted earlier, so a freshly attached button shows the current song.
        EventBusImpl.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    public void setTrackingSource(final TrackingSource trackingSource) {
        this.trackingSource = trackingSource;
    }

    @Override
    public void onClick(final View v) {
        if (boundSong == null) {
            Timber.w(false, "boundSong == null, will ignore click");
            // Nothing to like without a bound song
            return;
        }
        if (AuthenticationController.getInstance().isLoggedIn()) {
            boundSong.toggleLike(trackingSource);
            // Update UI for immediate feedback
            updateUi();
        } else {
            // A logged-out user gets a login prompt for the same song and source instead of a
            // toggle.
            LoginAlertHelper.createAndShowFavorites(getContext(), boundSong, trackingSource);
        }
    }

    /**
     * Picks one of three icons: disabled when there is no song, filled when the song is liked,
     * unfilled otherwise.
     */
    private void updateUi() {
        if (boundSong == null) {
            setImageResource(R.drawable.ic_like_disabled);
        } else {
            if (boundSong.getIsLiked()) {
                setImageResource(R.drawable.ic_like_filled);
            } else {
                setImageResource(R.drawable.ic_like_unfilled);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongUpdate(@NonNull final SongUpdateEvent event) {
        // The event's contents are not read; the song always comes from PlaybackController and may
        // be null, which shows the disabled icon.
        boundSong = PlaybackController.getInstance().getCurrentSong();
        if (boundSong != null) {
            Timber.v(false, "%s.onSongUpdate(%s)", trackingSource, boundSong);
        } else {
            Timber.v(false, "%s - no song", trackingSource);
        }

        updateUi();
    }
}
