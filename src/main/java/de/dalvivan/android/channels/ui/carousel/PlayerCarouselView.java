/*
 * Hosts the channel carousel. On inflation it wires a recycler view with the custom layout
 * manager, the adapter, a snap helper and a scroll listener. Once the width is known it pads both
 * sides so a selected-width tile can sit in the middle. Snaps reported while scrolling is idle
 * become the focused channel and go to the playback controller, while sticky channel-update events
 * scroll the carousel to the controller's current channel. Both paths share lastSelectedChannel,
 * so each skips a channel the other has already handled, and the adapter and this view receive
 * events only while attached.
 */
package de.dalvivan.android.channels.ui.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.channels.ChannelUpdateEvent;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ScrollState;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Player carousel with main elements:
 * {@link RecyclerView} as basic UI component
 * {@link CustomLayoutManager} to handle layout of items
 * {@link CustomSnapHelper} to control over-scroll and alignment of content
 */
public class PlayerCarouselView extends LinearLayout {

    @BindView(R.id.carousel_recycler_view)
    RecyclerView recyclerView;

    private CarouselPagerAdapter carouselPagerAdapter;
    private CustomSnapHelper snapHelper;
    private CustomLayoutManager customLayoutManager;

    private ScrollState currentScrollState = ScrollState.IDLE;
    private Channel lastSelectedChannel;

    public PlayerCarouselView(Context context) {
        super(context);
    }

    public PlayerCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        // The snap helper is created first because the adapter hands it to every tile it creates.
        snapHelper = new CustomSnapHelper(PlayerCarouselView.this, recyclerView);
        carouselPagerAdapter = new CarouselPagerAdapter(snapHelper);

        customLayoutManager = new CustomLayoutManager(getContext(), HORIZONTAL, false);
        recyclerView.setLayoutManager(customLayoutManager);
        recyclerView.addOnScrollListener(new ScrollListener(this));

        recyclerView.setAdapter(carouselPagerAdapter);

        //set padding for middle selected view
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //remove global layout listener so will not execute more than one time
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int viewWidth = recyclerView.getWidth();

                float itemSelectedWidth = getResources().getDimension(R.dimen.player_carousel_image_width_selected);
                // Half of the width left over beside one selected-width tile, truncated to whole
                // pixels; for example, width 1080 and tile width 600 give 240 on each side.
                int viewsCount = (int) ((viewWidth - itemSelectedWidth) / 2);

                recyclerView.setPadding(viewsCount, 0, viewsCount, 0);
                // The padding moves where tiles settle, so snapNow runs afterwards to centre a
                // tile flagged during binding.
                snapHelper.snapNow();

                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void onScrollStateChanged(ScrollState scrollState) {
        Timber.v(false, "onScrollStateChanged(%s)", scrollState);
        // Stored for notifySnap, which acts only while this is IDLE.
        currentScrollState = scrollState;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter has no registration of its own, so its channel-list updates arrive only
        // while this carousel is attached.
        EventBusImpl.register(carouselPagerAdapter);
        EventBusImpl.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(carouselPagerAdapter);
        EventBusImpl.unregister(this);
    }

    /**
     * Turns a snap reported while idle into a change of the focused channel.
     */
    public void notifySnap(int snapPosition) {
        if (currentScrollState == ScrollState.IDLE) {
            Timber.d(false, "notifySnap(%d) | scrollState == %s", snapPosition, currentScrollState);

            // Reference comparison: the same Channel object at the snapped position means nothing
            // has changed.
            if (lastSelectedChannel != carouselPagerAdapter.getItem(snapPosition)) {
                // The first snap after creation only records the channel and informs the playback
                // controller; later changes are also tracked. Example: the first snap sets the
                // channel from null without tracking, and swiping to the next tile then tracks
                // that channel.
                boolean isAutoSelectItem = lastSelectedChannel == null;
                lastSelectedChannel = carouselPagerAdapter.getItem(snapPosition);
                Timber.v(false, "lastSelectedChannel == %s", lastSelectedChannel);

                PlaybackController playbackController = PlaybackController.getInstance();
                playbackController.channelFocusInCarousel(lastSelectedChannel);

                // track only if a channel was selected before
                if (!isAutoSelectItem) {
                    Tracking.getInstance().trackChannelChange(lastSelectedChannel);
                }
            } else {
                Timber.v(false, "lastSelectedChannel == %s | equals to item at snapPosition | no action", lastSelectedChannel);
            }
        } else {
            Timber.v(false, "notifySnap(%d) | IGNORING because scrollState == %s", snapPosition, currentScrollState);
        }
    }

    /**
     * As a sticky subscriber this also receives the most recent sticky ChannelUpdateEvent, if one
     * exists, as soon as it registers on attach.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChannelSelectedEvent(ChannelUpdateEvent event) {
        Timber.v(false, "onChannelSelectedEvent()");
        positionChannel();
    }

    private void positionChannel() {
        Channel currentChannel = ChannelController.getInstance().getCurrentChannel();
        // Reference equality, so a current channel that notifySnap has already recorded causes no
        // scroll.
        if (lastSelectedChannel == currentChannel) { // already at correct position
            Timber.v(false, "positionChannel() | lastSelectedChannel == currentChannel | nothing to do | %s", currentChannel);
            return;
        }

        Timber.v(false, "positionChannel() | lastSelectedChannel == %s | currentChannel == %s", lastSelectedChannel, currentChannel);

        // Looked up by identifier; -1 means the current channel is not in the list, and then
        // nothing moves and lastSelectedChannel is kept.
        int pos = carouselPagerAdapter.getItemPos(currentChannel);
        Timber.v(false, "itemPos == %s", pos);

        if (pos >= 0) {
            // Offset 0 puts the tile's start at the padding edge, which with the side padding
            // centres a selected-width tile. Recording the channel here means the snap that
            // follows is a repeat and is not treated as a new focus in notifySnap.
            customLayoutManager.scrollToPositionWithOffset(pos, 0);
            lastSelectedChannel = currentChannel;
        }
    }
}
