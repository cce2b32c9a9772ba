/*
 * Shows one channel's logo as a tappable image in a strip, sized at a fixed width-to-height ratio.
 * bindChannel must run before the first measure pass, because onMeasure reads the bound channel to
 * pick a logo URL for the measured height and then loads it with Picasso. onFinishInflate prepares
 * the placeholder drawable that Picasso shows while loading and on error. A tap posts an
 * OPEN_PLAYER event and then asks PlaybackController to start the bound channel.
 */
package de.dalvivan.android.channels.ui.strip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.squareup.picasso.Picasso;

import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.player.events.PlayerEvent;
import de.dalvivan.android.player.events.PlayerEventType;
import de.dalvivan.android.player.events.StartStreamType;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.utils.EventBusImpl;

public class ChannelStripEntryView extends AppCompatImageView {

    /**
     * Width is height times this ratio, rounded up: a height of 50 px gives ceil(71.5) = 72 px
     * wide.
     */
    private static double RATIO = 1.43;

    private Drawable mPlaceholderDrawable;

    private Channel channel;

    public ChannelStripEntryView(Context context) {
        super(context);
    }

    public ChannelStripEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelStripEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);

        final int height;

        // Only a spec size exactly equal to the large dimension selects the large height; every
        // other size falls back to the small entry height.
        if (MeasureSpec.getSize(heightMeasureSpec) == getResources().getDimension(R.dimen.channel_carousel_large_entry)) {
            height = (int) getResources().getDimension(R.dimen.channel_carousel_large_entry);
        } else {
            height = (int) getResources().getDimension(R.dimen.channel_carousel_small_entry);
        }

        setMeasuredDimension((int) Math.ceil(height * RATIO), height);

        // The logo URL depends on the resolved height, so it is asked for only after the size is
        // settled.
        String logoUrl = channel.getLogo(height);

        // A null or empty URL leaves the placeholder set in bindChannel in place.
        if(TextUtils.isEmpty(logoUrl)) return;

        // The literal "loadPlaceHolder" also skips loading, keeping the placeholder.
        if (!logoUrl.equals("loadPlaceHolder"))
            Picasso.get().load(channel.getLogo(height)).placeholder(mPlaceholderDrawable).error(mPlaceholderDrawable).into(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mPlaceholderDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.selector_channel_placeholder, null);
    }

    public void bindChannel(final Channel channel) {
        this.channel = channel;
        // Shows the placeholder at once, so a rebound view does not keep the previous channel's
        // logo until measuring.
        Picasso.get().load(R.drawable.selector_channel_placeholder).into(this);

        setOnClickListener(v -> {
            EventBusImpl.post(new PlayerEvent(PlayerEventType.OPEN_PLAYER));
            // The listener uses the channel passed in here, not the field.
            PlaybackController.getInstance().startChannel(channel, StartStreamType.CHANNEL_SELECTED);
        });
    }
}
