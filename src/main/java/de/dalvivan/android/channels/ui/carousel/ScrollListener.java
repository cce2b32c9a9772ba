/*
 * Forwards recycler scroll-state changes to the carousel. Whenever the new state is not idle, it
 * first tells each laid-out tile, so tiles revert to their channel cover while moving.
 */
package de.dalvivan.android.channels.ui.carousel;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.utils.ScrollState;

class ScrollListener extends RecyclerView.OnScrollListener {

    private final PlayerCarouselView playerCarouselView;

    public ScrollListener(PlayerCarouselView playerCarouselView) {
        this.playerCarouselView = playerCarouselView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ScrollState scrollState = ScrollState.from(newState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Idle changes skip the tiles; findViewByPosition returns null for positions without a
        // view, and the instanceof check skips those.
        if (scrollState != ScrollState.IDLE) {
            for (int i = 0; i < layoutManager.getItemCount(); i++) {
                View view = layoutManager.findViewByPosition(i);
                if (view instanceof CarouselItemView) {
                    CarouselItemView itemView = (CarouselItemView) view;
                    itemView.onScrollStateChanged(scrollState);
                }
            }
        }
        // Runs after the tiles are told, for every state including idle.
        playerCarouselView.onScrollStateChanged(scrollState);
    }
}
