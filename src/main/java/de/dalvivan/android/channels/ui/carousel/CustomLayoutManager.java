/*
 * Horizontal linear layout that restyles each child after every layout pass and horizontal scroll
 * step, based on the child's distance from the centre. The centred tile is full size with a clear
 * overlay; tiles further off shrink, and their overlay grows more opaque while their image fades.
 */
package de.dalvivan.android.channels.ui.carousel;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollHorizontallyBy = super.scrollHorizontallyBy(dx, recycler, state);
        scaleCarouselView();
        return scrollHorizontallyBy;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleCarouselView();
    }

    private void scaleCarouselView() {
        // Distances are clamped to 30% of half the width, so every tile beyond that limit gets the
        // end values. Example: width 1000 gives centre 500 and limit 150; a tile centred at 575 is
        // 75 away, giving scale 0.95, overlay alpha 0.3 and image alpha 179; one centred at 800
        // clamps to 150, giving scale 0.9, overlay 0.6 and image alpha 102.
        float center = getWidth() / 2f;
        float limit = center * 0.3f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CarouselItemView) {
                CarouselItemView carouselItemView = (CarouselItemView) child;

                float viewCenter = (getDecoratedRight(carouselItemView) + getDecoratedLeft(carouselItemView)) / 2f;
                float decoratedChildCenter = Math.min(limit, Math.abs(center - viewCenter));

                setScale(carouselItemView, 1, 0.9f, decoratedChildCenter, 0, limit);
                setAlpha(carouselItemView, 0, 0.6f, decoratedChildCenter, 0, limit);

            } else {
                Timber.w(false, "child at position %d in fullscreen player carousel is of wrong class %s", i, child.toString());
            }
        }
    }

    private void setScale(CarouselItemView view, float scaleMin, float scaleMax, float position, float limitMin, float limitMax) {
        // Linear interpolation from scaleMin at limitMin to scaleMax at limitMax, here 1 at the
        // centre down to 0.9 at the limit.
        float scale = scaleMin + (scaleMax - scaleMin) * (position - limitMin) / (limitMax - limitMin);
        try {
            view.setScaleX(scale);
            view.setScaleY(scale);
        } catch (Exception ex) {
            ExceptionUtils.logAndSend(ex);
        }
    }

    private void setAlpha(CarouselItemView view, float alphaMin, float alphaMax, float position, float limitMin, float limitMax) {
        float alpha = alphaMin + (alphaMax - alphaMin) * (position - limitMin) / (limitMax - limitMin);
        view.getAlphaFade().setAlpha(alpha);
        // Overlay and image alpha move in opposite directions: the image gets 1 minus the overlay
        // alpha, scaled to the 0-255 range of setImageAlpha and rounded.
        int toAlpha = Math.round(255 - alpha * 255);
        view.getChannelImage().setImageAlpha(toAlpha);
    }
}
