/*
 * Centres carousel tiles. It attaches itself to the recycler view on construction and reports
 * every snap view it finds to the carousel, so the focused channel can change. snapNow() smoothly
 * scrolls any visible tile flagged for pending focus to the centre.
 */
package de.dalvivan.android.channels.ui.carousel;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.utils.Timber;

class CustomSnapHelper extends LinearSnapHelper {

    private final PlayerCarouselView playerCarouselView;
    private final RecyclerView recyclerView;

    CustomSnapHelper(PlayerCarouselView playerCarouselView, RecyclerView recyclerView) {
        this.playerCarouselView = playerCarouselView;
        this.recyclerView = recyclerView;

        // Attaching installs the snap helper's fling and scroll handling; RecyclerView throws if
        // another fling listener is already set.
        attachToRecyclerView(recyclerView);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        Timber.v(false, "findTargetSnapPosition(%d)", targetSnapPosition);
        return targetSnapPosition;
    }

    /**
     * Scrolls to the item that is flagged for focus
     */
    void snapNow() {
        Timber.v(false, "snapNow()");
        if (recyclerView == null) return;

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        for (int i = 0; i < layoutManager.getItemCount(); i++) {
            View view = layoutManager.getChildAt(i);
            if (view instanceof CarouselItemView) {
                CarouselItemView itemView = (CarouselItemView) view;

                if (itemView.getPendingFocus()) {
                    Timber.v(false, "itemView == %s | getPendingFocus() == true", itemView.getChannel().getIdentifier());

                    // LinearSnapHelper returns the x and y distance from the tile's centre to the
                    // recycler view's centre.
                    final int[] answer = calculateDistanceToFinalSnap(layoutManager, view);
                    if (answer == null || answer.length <= 1) continue;

                    // The flag is cleared only when a scroll is started, so a flagged tile that is
                    // already centred stays flagged.
                    if (answer[0] != 0 || answer[1] != 0) {
                        recyclerView.smoothScrollBy(answer[0], answer[1]);
                        itemView.clearPendingFocus();
                    }
                } else {
                    Timber.v(false, "itemView == %s | getPendingFocus() == false", itemView.getChannel().getIdentifier());
                }
            }
        }
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View view = super.findSnapView(layoutManager);
        if (view instanceof CarouselItemView) {
            CarouselItemView itemView = (CarouselItemView) view;
            Timber.v(false, "findSnapView(%s)", itemView.getChannel());

            // notify carousel view that new item is focused
            int snapPosition = layoutManager.getPosition(view);
            // Every found tile is reported; PlayerCarouselView ignores reports made while
            // scrolling is not idle, and repeats of the last selected channel.
            playerCarouselView.notifySnap(snapPosition);
        }
        return view;
    }
}
