/*
 * Assigns PlayerCarouselView's recycler view field from its layout by id, throwing if the child is
 * missing or is not a RecyclerView, and clears the field on unbind.
 */
package de.dalvivan.android.channels.ui.carousel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class PlayerCarouselView_ViewBinding implements Unbinder {
    private PlayerCarouselView target;

    public PlayerCarouselView_ViewBinding(PlayerCarouselView target) {
        this(target, target);
    }

    public PlayerCarouselView_ViewBinding(PlayerCarouselView target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id
                .carousel_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PlayerCarouselView target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.recyclerView = null;
    }
}
