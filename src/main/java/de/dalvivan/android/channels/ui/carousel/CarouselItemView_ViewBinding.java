/*
 * Fills CarouselItemView's two package-private view fields from its inflated children by id, and
 * clears them again on unbind; ButterKnife.bind(this) in the view's onFinishInflate uses this
 * class.
 */
package de.dalvivan.android.channels.ui.carousel;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class CarouselItemView_ViewBinding implements Unbinder {

    private CarouselItemView target;

    public CarouselItemView_ViewBinding(CarouselItemView target) {
        this(target, target);
    }

    public CarouselItemView_ViewBinding(CarouselItemView target, View source) {
        this.target = target;

        // Both lookups are required: a missing id, or an image child of another type, makes
        // construction throw.
        target.channelImage = Utils.findRequiredViewAsType(source, R.id
                .carousel_item_image, "field 'channelImage'", ImageView.class);
        target.alphaFade = Utils.findRequiredView(source, R.id.carousel_item_alpha_fade,
                "field 'alphaFade'");
    }

    @Override
    public void unbind() {
        CarouselItemView target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes a second unbind() reach the exception above.
        this.target = null;

        target.channelImage = null;
        target.alphaFade = null;
    }
}
