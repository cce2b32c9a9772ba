/*
 * Holds a tile typed as CarouselItemView so the adapter can bind a channel to it without casting
 * the item view.
 */
package de.dalvivan.android.channels.ui.carousel;

import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.channels.Channel;

class ChannelViewHolder extends RecyclerView.ViewHolder {

    private final CarouselItemView carouselItemView;

    ChannelViewHolder(CarouselItemView itemView) {
        super(itemView);
        this.carouselItemView = itemView;
    }

    public void bind(Channel channel) {
        carouselItemView.bind(channel);
    }
}
