/*
 * Rebuilds a row of ChannelStripEntryView children from the channels held by ChannelController,
 * leaving out the channel whose identifier equals the live stream string resource. The row is
 * built once after inflation and again for each ChannelListUpdatedEvent delivered on the main
 * thread. The view subscribes to the event bus only while attached to a window, so updates arrive
 * only while it is on screen. Because the subscription is sticky, registering on attach also
 * delivers the last sticky event of that type, if one was posted, causing another rebuild.
 */
package de.dalvivan.android.channels.ui.strip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.channels.ChannelListUpdatedEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelStripView extends LinearLayout {
    private LayoutInflater inflater;

    public ChannelStripView(Context context) {
        super(context);
    }

    public ChannelStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelStripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflater = LayoutInflater.from(getContext());

        updateChannels();
    }

    /**
     * Runs on the main thread because it removes and adds child views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChannelListUpdateEvent(@NonNull final ChannelListUpdatedEvent event) {
        Timber.v(false, "onChannelListUpdateEvent");

        updateChannels();
    }

    private void updateChannels() {
        // The child count is read before removal so every old entry's animation is cleared first;
        // otherwise a removed child with a running animation keeps being drawn until the animation
        // ends.
        final int viewCount = getChildCount();

        for (int i = 0; i < viewCount; i++) {
            getChildAt(i).clearAnimation();
        }

        // Each update discards all entries and binds new ones, so no entry survives from the
        // previous channel list.
        removeAllViews();

        String liveStreamIdentifier = getResources().getString(R.string.live_stream_identifier);

        for (Channel channel : ChannelController.getInstance().getChannels()) {

            // An empty channel list, or one holding only the live stream channel, leaves the row
            // empty.
            if (!liveStreamIdentifier.equals(channel.getIdentifier())) {
                View channelStripEntryView = createChannelStripEntryView(channel);

                addView(channelStripEntryView);
            }

        }
    }

    private View createChannelStripEntryView(Channel channel) {
        // Inflated with this view as parent for layout params but not attached, since
        // updateChannels adds it itself; the cast requires the layout's root to be a
        // ChannelStripEntryView.
        ChannelStripEntryView channelStripEntryView = (ChannelStripEntryView) LayoutInflater.from(getContext()).inflate(R.layout.view_channel_strip_entry, this, false);
        channelStripEntryView.bindChannel(channel);

        return channelStripEntryView;
    }
}
