package de.dalvivan.android.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.dalvivan.android.R;

/**
 * Limits the width to a maximum width.
 */
public class MaxWidthView extends View {

    // API
    public MaxWidthView(final Context context) {
        super(context);
    }

    public MaxWidthView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxWidthView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cap width to max width
        final int measuredSize = MeasureSpec.getSize(widthMeasureSpec);
        // The spec size and the limit are both in pixels, as are the layout params.
        final int maxWidth = (int) getResources().getDimension(R.dimen.player_control_max_width);

        if (measuredSize > maxWidth) {
            // Only applies on the next layout pass since this measure has already finished.
            getLayoutParams().width = maxWidth;
        }
    }
}
