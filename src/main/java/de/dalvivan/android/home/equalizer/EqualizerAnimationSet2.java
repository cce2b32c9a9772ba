/*
 * Equalizer bar with five 150 ms steps, a 750 ms cycle between 0.1 and 0.5 of the parent's height.
 */
package de.dalvivan.android.home.equalizer;

import android.view.View;

class EqualizerAnimationSet2 extends AbstractEqualizerAnimationController {

    EqualizerAnimationSet2(View animatedView) {
        super(animatedView);

        addAnimation(0.1f, 0.3f, 150);
        addAnimation(0.3f, 0.2f, 150);
        addAnimation(0.2f, 0.4f, 150);
        addAnimation(0.4f, 0.5f, 150);
        addAnimation(0.5f, 0.1f, 150);
    }
}
