/*
 * Collapses the four Animator.AnimatorListener callbacks into one abstract onAnimation method,
 * passing an AnimationAction that says which callback fired. The four overrides are final, so
 * subclasses implement only onAnimation and switch on the action.
 */
package de.dalvivan.android.utils.animation;

import android.animation.Animator;

public abstract class SimpleAnimatorListener implements Animator.AnimatorListener{

    /**
     * One constant per AnimatorListener callback, each passed by exactly one override below.
     */
    public enum AnimationAction {
        START,
        END,
        REPEAT,
        CANCEL
    }

    @Override public final void onAnimationStart(Animator animator) {
        onAnimation(AnimationAction.START, animator);
    }

    @Override public final void onAnimationEnd(Animator animation) {
        onAnimation(AnimationAction.END, animation);
    }

    @Override public final void onAnimationCancel(Animator animation) {
        onAnimation(AnimationAction.CANCEL, animation);
    }

    @Override public final void onAnimationRepeat(Animator animation) {
        onAnimation(AnimationAction.REPEAT, animation);
    }

    /**
     * One kind of animation callback for all the ups and downs ;D
     */
    public abstract void onAnimation(AnimationAction animationAction, Animator animation);
}
