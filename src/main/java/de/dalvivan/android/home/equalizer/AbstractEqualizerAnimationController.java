/*
 * Loops one view through a fixed sequence of vertical translate animations so that it moves like
 * an equalizer bar. Subclasses queue steps with addAnimation in their constructor. start plays the
 * first step, and because this object listens to every step, each onAnimationEnd starts the next
 * one, wrapping to the first after the last. stop clears the view's animation.
 */
package de.dalvivan.android.home.equalizer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractEqualizerAnimationController implements Animation.AnimationListener {

    private List<TranslateAnimation> animations;
    private View animatedView;
    /**
     * Position of the next animation to play; animate reads it and then advances it, so it ranges
     * from 0 to animations.size().
     */
    private int index;

    AbstractEqualizerAnimationController(View animatedView) {
        this.animatedView = animatedView;
        this.animations = new ArrayList<>();
        this.index = 0;
    }

    /**
     * Starts and loops EqualizerBars controlled by this controller instance
     */
    void start() {
        // Reset so that a restart always begins with the first step. At least one step must have
        // been added, since animate reads animations.get(index).
        index = 0;
        animate();
    }

    /**
     * Stops EqualizerBars controlled by this controller instance
     */
    void stop() {
        animatedView.setAnimation(null);
    }

    /**
     * X stays at 0 while Y moves from fromValue to toValue as a fraction of the parent's height,
     * e.g. 0.5 means half the parent's height downward.
     */
    void addAnimation(float fromValue, float toValue, int duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, fromValue,
                Animation.RELATIVE_TO_PARENT, toValue);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(this);

        animations.add(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // not used
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Wraps after the last step: with five steps, index is 5 once the fifth has started, so
        // its end resets index to 0 and the loop starts over.
        if (index == animations.size()) {
            index = 0;
        }
        animate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // not used
    }

    private void animate() {
        animatedView.startAnimation(animations.get(index));
        index++;
    }
}
