/*
 * Shows a pulsing loading indicator made of two circle views and an outline view inside a frame.
 * Visibility must be changed through startAndShow and stopAndHide, because the overridden
 * setVisibility only logs an error, so both call super.setVisibility. Starting shows the first
 * circle at once and the second 1300 ms later, each running its own endlessly reversing
 * scale-and-fade set. ButterKnife fills the child view fields in onFinishInflate, so no other
 * method may run before inflation finishes.
 */
package de.dalvivan.android.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;

public class LoadingIndicatorView extends FrameLayout {

    @BindView(R.id.buffer_outline)
    View outline;

    @BindView(R.id.buffer_circle_1)
    View circle1;

    @BindView(R.id.buffer_circle_2)
    View circle2;

    public LoadingIndicatorView(Context context) {
        super(context);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come after super.onFinishInflate, when the child views exist; the two
        // circle calls below would otherwise hit null fields.
        ButterKnife.bind(this);
        circle1.setBackgroundResource(R.drawable.background_loading_white);
        circle2.setBackgroundResource(R.drawable.background_loading_white);
    }

    private void startAnimations() {
        circle1.startAnimation(createAnimationSet());
        circle1.setVisibility(VISIBLE);

        // The second circle starts 1300 ms into the first one's 1500 ms half-cycle, so their
        // pulses overlap. new Handler() binds to the calling thread's Looper, so this must run on
        // a Looper thread such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                circle2.startAnimation(createAnimationSet());
                circle2.setVisibility(VISIBLE);
            }
        }, 1300);
    }

    public void stopAndHide() {
        stopAnimations();
        super.setVisibility(GONE);
    }

    public void startAndShow() {
        Timber.v(false, "startAndShow()");
        super.setVisibility(VISIBLE);
        startAnimations();
    }

    @Override
    @Deprecated
    public void setVisibility(int visibility) {
        // Outside calls are dropped, so the view keeps whatever visibility the two public methods
        // last set.
        Timber.e("please use startAndShow() or stopAndHide()");
    }

    private void stopAnimations() {
        circle1.setVisibility(GONE);
        circle1.clearAnimation();
        // Clearing and then detaching the animation leaves nothing attached, so the next
        // startAnimations begins with a fresh set.
        circle1.setAnimation(null);
        circle2.setVisibility(GONE);
        circle2.clearAnimation();
        circle2.setAnimation(null);
    }

    private AnimationSet createAnimationSet() {
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(-0.1f, .7f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        // Scale runs from zero to full size about the view's centre, with pivot 0.5 of its own
        // width and height. Alpha goes from -0.1 to 0.7. Both last 1500 ms and repeat forever in
        // reverse, so they stay in step.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setInterpolator(new LinearInterpolator());

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    public void removeOutline() {
        outline.setBackground(null);
    }

}
