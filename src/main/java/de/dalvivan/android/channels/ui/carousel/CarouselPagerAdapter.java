/*
 * Supplies carousel tiles for the channel list held by the channel controller, giving each new
 * tile the shared snap helper and binding channels by position. The list is fetched once on
 * construction. It is replaced with a fresh one whenever a channel-list update arrives on the
 * event bus, which PlayerCarouselView registers this adapter with while attached.
 */
package de.dalvivan.android.channels.ui.carousel;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.channels.ChannelListUpdatedEvent;
import de.dalvivan.android.utils.Timber;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarouselPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Channel> channels;
    private final CustomSnapHelper snapHelper;

    CarouselPagerAdapter(CustomSnapHelper snapHelper) {
        this.snapHelper = snapHelper;
        channels = ChannelController.getInstance().getChannels();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a CarouselItemView for this cast; attachToRoot is false
        // because RecyclerView adds the view itself.
        CarouselItemView view = (CarouselItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_full_player_carousel_item, parent, false);
        view.setSnapHelper(snapHelper);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChannelViewHolder) holder).bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    Channel getItem(int position) {
        return channels.get(position);
    }

    int getItemPos(Channel channel) {
        for (int i = 0; i < getItemCount(); i++) {
            // Matches by identifier, not by reference, and returns -1 when the channel is absent,
            // which callers must check.
            if (getItem(i).getIdentifier().equals(channel.getIdentifier())) return i;
        }
        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelListUpdateEvent(ChannelListUpdatedEvent event) {
        Timber.v(false, "onChannelListUpdateEvent()");
        channels = ChannelController.getInstance().getChannels();
        // Full refresh because the new list is not compared with the old one.
        notifyDataSetChanged();
    }
}
