/*
 * Shows one carousel tile: its channel's cover, or the current song's cover while that channel
 * plays, loaded with Picasso into the view itself as the load target. bind() stores the channel
 * and flags the tile for focus when the channel is selected. It also wires a click that flags the
 * tile and asks the shared snap helper to scroll to flagged tiles. The first image load waits for
 * the next pre-draw, when the image has a height for choosing the cover URL. While attached, the
 * tile listens on the event bus for song, player and channel changes; scrolling and failed loads
 * fall back to the channel cover.
 */
package de.dalvivan.android.channels.ui.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.channels.ChannelUpdateEvent;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.events.PlayerStateChangedEvent;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.songs.SongUpdateEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ScrollState;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarouselItemView extends FrameLayout implements Target {

    @BindView(R.id.carousel_item_image)
    ImageView channelImage;

    @BindView(R.id.carousel_item_alpha_fade)
    View alphaFade;

    /**
     * URL of the latest load started; compared with the next requested URL so repeated failures on
     * the same address can be capped.
     */
    private String lastPathTried;
    /**
     * Only read to log the failing address in onBitmapFailed.
     */
    private String currentImageUrl;
    /**
     * Counts failed loads; set back to zero on a successful load and when a URL is given up.
     */
    private int retryCount;
    private Channel boundChannel;
    /**
     * Set by the adapter when the tile is created; the click listener calls into it, so it must be
     * set before the tile can be clicked.
     */
    private CustomSnapHelper snapHelper;
    /**
     * Read and cleared by CustomSnapHelper.snapNow, which scrolls only tiles with this flag set
     * toward the centre.
     */
    private boolean pendingFocus;

    public CarouselItemView(Context context) {
        super(context);
    }

    public CarouselItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    ImageView getChannelImage() {
        return channelImage;
    }

    View getAlphaFade() {
        return alphaFade;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusImpl.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    public void bind(Channel channel) {
        this.boundChannel = channel;

        // A selected channel is flagged so the next snapNow() centres it; an unselected one leaves
        // the flag as it was.
        if (boundChannel.isSelected()) {
            pendingFocus = true;
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingFocus = true;
                snapHelper.snapNow();
            }
        });

        // only set last played song if current player song is 'our' channel
        PlaybackController playbackController = PlaybackController.getInstance();
        // True when this channel is not the one playing or the player has no song, so the tile
        // shows the channel cover; otherwise it shows the current song's cover.
        boolean channelCover = !playbackController.isPlaying(channel) || playbackController.getCurrentSong() == null;

        // Cover URLs are chosen by the image height, which is zero before layout, so loading waits
        // for the next pre-draw pass.
        channelImage.getViewTreeObserver().addOnPreDrawListener(createOnPreDrawListener(channelCover));
    }

    private ViewTreeObserver.OnPreDrawListener createOnPreDrawListener(boolean channelCover) {
        return new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (channelCover) {
                    resetCover();
                } else {
                    setSongCover(PlaybackController.getInstance().getCurrentSong());
                }
                // Removing the listener makes it run once per bind; returning true lets the frame
                // draw.
                channelImage.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        };
    }

    public Channel getChannel() {
        return boundChannel;
    }

    public boolean getPendingFocus() {
        return pendingFocus;
    }

    public void clearPendingFocus() {
        pendingFocus = false;
    }

    public void setSnapHelper(CustomSnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }

    /**
     * Falls back to the channel cover when there is no song; a song without a cover leaves the
     * current image untouched.
     */
    private void setSongCover(Song song) {
        if (song == null) {
            resetCover();
            return;
        }

        if (song.hasCover()) {
            String coverUrl = song.getCoverUrl(channelImage.getHeight());
            Timber.d(false, "setSongCover() | song.getCoverUrl() == %s", coverUrl);
            loadImage(coverUrl);
        } else {
            Timber.w(false, "setSongCover() | song.getCoverUrl() == NULL | will not set cover");
        }
    }

    public void resetCover() {
        loadImage(boundChannel.getCoverForHeight(channelImage.getHeight()));
    }

    /**
     * Empty or null URLs are ignored. Once the same URL has failed more than twice, the next
     * request for it is skipped and the counter reset. Example: channel cover C fails, and
     * onBitmapFailed calls resetCover before incrementing, so C is retried at counts 0, 1 and 2
     * and dropped at count 3.
     */
    private void loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            Timber.w(false, "loadImage(EMPTY_STRING) - will abort");
            return;
        }
        if (url.equals(lastPathTried) && retryCount > 2) {
            Timber.e("Giving up retry of: " + lastPathTried);
            retryCount = 0;
            return;
        }
        currentImageUrl = url;
        Picasso.get().load(url).into(this);
        lastPathTried = url;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // nothing to do here
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        channelImage.setImageBitmap(bitmap);
        retryCount = 0;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Timber.w(false, "onBitmapFailed() | currentImageUrl == %s", currentImageUrl);
        // Any failed load, song cover or channel cover, falls back to the channel cover; the count
        // check in loadImage runs before this increment.
        resetCover();
        retryCount++;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongUpdateEvent(SongUpdateEvent event) {
        PlaybackController playbackController = PlaybackController.getInstance();
        // Every attached tile receives the event and decides for its own channel, so only the
        // playing channel's tile shows the song cover.
        if (playbackController.isPlaying(boundChannel)) {
            Song currentSong = playbackController.getCurrentSong();
            if (currentSong == null) { // reset cover to channel image
                resetCover();
            } else {
                // Unlike setSongCover, this does not check hasCover(); an empty URL is then
                // ignored by loadImage and the image stays as it is.
                loadImage(currentSong.getCoverUrl(channelImage.getHeight()));
            }

        } else { // reset cover to channel image
            resetCover();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerStateChangedEvent(PlayerStateChangedEvent event) {
        PlayerState playerState = PlaybackController.getInstance().getPlayerState();
        // Any other player state leaves the image as it is.
        if (playerState == PlayerState.IDLE) { // reset cover to channel image
            resetCover();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelUpdateEvent(ChannelUpdateEvent event) {
        // Tiles of channels other than the current one revert; the current channel's tile keeps
        // whichever cover it has.
        if (!ChannelController.getInstance().isCurrentChannel(boundChannel)) { // reset cover to channel image
            resetCover();
        }
    }

    /**
     * Called by ScrollListener for each laid-out tile whenever scrolling is not idle; the state is
     * not used, and every tile simply reverts to its channel cover.
     */
    public void onScrollStateChanged(ScrollState scrollState) {
        resetCover();
    }
}
