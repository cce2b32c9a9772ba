/*
 * Shows an indeterminate progress strip: after inflation it binds its indicator child and slides
 * it endlessly from left to right across the parent.
 */
package de.dalvivan.android.hybrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;

public class HybridLoadingBar extends FrameLayout {

    @BindView(R.id.view_hybrid_loading_bar)
    View indicator;

    public HybridLoadingBar(final Context context) {
        super(context);
    }

    public HybridLoadingBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridLoadingBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before the animation setup, because indicator is null until then.
        ButterKnife.bind(this);

        // X runs from -0.5 to 1.0 of the parent width while Y stays fixed. On a parent 400 px
        // wide, the indicator starts at -200 px and ends at 400 px, moving 600 px in each 1500 ms
        // cycle.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0F - 0.5F, Animation.RELATIVE_TO_PARENT, 1F,
                Animation.RELATIVE_TO_PARENT, 0F,
                Animation.RELATIVE_TO_PARENT, 0F
        );
        translateAnimation.setDuration(1500L);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setRepeatCount(Animation.INFINITE);


        indicator.setAnimation(translateAnimation);
        translateAnimation.start();
    }
}
