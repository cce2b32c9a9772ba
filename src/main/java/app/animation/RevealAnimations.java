/*
 * Builds animators for a RevealWidget. One animator drives the widget's REVEAL property to a
 * target RevealInfo; on API 21 and later it runs together with the platform circular reveal. A
 * listener forwards animation start and end to the widget.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimations {

    public static Animator createRevealAnimator(final RevealWidget revealLayout, float xCenter, float yCenter, float min) {
        RevealWidget layout = revealLayout;
        // With a single target value, ObjectAnimator reads the start value from the property, then
        // moves toward a RevealInfo built from (xCenter, yCenter, min) using RevealEvaluator.
        ObjectAnimator revealAnimator = ObjectAnimator.ofObject(layout, RevealWidget.RevealProperty.REVEAL, RevealWidget.RevealEvaluator.INSTANCE, new RevealWidget.RevealInfo[]{new RevealWidget.RevealInfo(xCenter, yCenter, min)});
        if (Build.VERSION.SDK_INT < 21) {
            return revealAnimator;
        }
        // The circular reveal starts from the widget's current radius, so a null RevealInfo fails
        // here with IllegalStateException. The widget must also be a View for the cast below.
        RevealWidget.RevealInfo revealInfo = revealLayout.getRevealInfo();
        if (revealInfo == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
        }
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                (View) revealLayout, (int) xCenter, (int) yCenter, revealInfo.radius, min);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{revealAnimator, circularReveal});
        return animatorSet;
    }


    public static Animator.AnimatorListener createRevealListener(
            final RevealWidget revealLayout) {
        return new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animator) {
                revealLayout.onRevealStart();
            }

            public void onAnimationEnd(Animator animator) {
                revealLayout.onRevealEnd();
            }
        };
    }

}
