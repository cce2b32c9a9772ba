/*
 * Feeds the channel grid one cell per channel from the list that ChannelController returns. Each
 * cell is an OverviewChannelsItem, which is inflated only when no recycled view is offered and is
 * then bound to the channel at that position.
 */
package de.dalvivan.android.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.Timber;

import java.util.List;

class ChannelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * This is the controller's own list object, so its in-place removals, insertions and sorting
     * show up here.
     */
    private List<Channel> items = ChannelController.getInstance().getChannels();


    ChannelAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Channel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OverviewChannelsItem view;
        // A recycled cell is reused as it is, and bindView overwrites its previous contents.
        if (convertView == null) {
            view = (OverviewChannelsItem) inflater.inflate(R.layout.layout_overview_channels_item, parent, false);
        } else {
            view = (OverviewChannelsItem) convertView;
        }
        view.bindView(items.get(position));

        Timber.d(false, "%s inflated at %d with cover url %s",items.get(position).getName(),position,items.get(position).getCoverForHeight(0));

        return view;
    }
}
