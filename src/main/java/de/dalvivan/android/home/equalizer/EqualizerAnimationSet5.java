/*
 * Equalizer bar with the longest sequence, thirteen 150 ms steps for a 1.95 s cycle between 0.1
 * and 0.7 of the parent's height.
 */
package de.dalvivan.android.home.equalizer;

import android.view.View;

class EqualizerAnimationSet5 extends AbstractEqualizerAnimationController {

    EqualizerAnimationSet5(View animatedView) {
        super(animatedView);

        // Each step starts where the previous one ended, and the last returns to 0.3, so the bar
        // moves without jumps.
        addAnimation(0.3f, 0.5f, 150);
        addAnimation(0.5f, 0.3f, 150);
        addAnimation(0.3f, 0.1f, 150);
        addAnimation(0.1f, 0.25f, 150);
        addAnimation(0.25f, 0.4f, 150);
        addAnimation(0.4f, 0.7f, 150);
        addAnimation(0.7f, 0.4f, 150);
        addAnimation(0.4f, 0.5f, 150);
        addAnimation(0.5f, 0.1f, 150);
        addAnimation(0.1f, 0.3f, 150);
        addAnimation(0.3f, 0.2f, 150);
        addAnimation(0.2f, 0.4f, 150);
        addAnimation(0.4f, 0.3f, 150);
    }
}
