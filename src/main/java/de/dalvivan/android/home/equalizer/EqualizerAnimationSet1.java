/*
 * Equalizer bar with ten 150 ms steps, a 1.5 s cycle moving between 0.1 and 0.6 of the parent's
 * height.
 */
package de.dalvivan.android.home.equalizer;

import android.view.View;

class EqualizerAnimationSet1 extends AbstractEqualizerAnimationController {

    EqualizerAnimationSet1(View animatedView) {
        super(animatedView);

        addAnimation(0.1f, 0.5f, 150);
        addAnimation(0.5f, 0.2f, 150);
        addAnimation(0.2f, 0.6f, 150);
        addAnimation(0.6f, 0.3f, 150);
        addAnimation(0.3f, 0.1f, 150);
        addAnimation(0.1f, 0.6f, 150);
        addAnimation(0.6f, 0.4f, 150);
        addAnimation(0.4f, 0.2f, 150);
        addAnimation(0.2f, 0.4f, 150);
        // Ends at 0.1, where the first step starts, so the loop has no jump.
        addAnimation(0.4f, 0.1f, 150);
    }
}
