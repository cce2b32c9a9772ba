/*
 * Equalizer bar with four 150 ms steps, a 600 ms cycle with the widest swing, from 0.1 to 0.75 of
 * the parent's height.
 */
package de.dalvivan.android.home.equalizer;

import android.view.View;

class EqualizerAnimationSet4 extends AbstractEqualizerAnimationController {

    EqualizerAnimationSet4(View animatedView) {
        super(animatedView);

        addAnimation(0.3f, 0.75f, 150);
        addAnimation(0.75f, 0.25f, 150);
        addAnimation(0.25f, 0.1f, 150);
        addAnimation(0.1f, 0.3f, 150);
    }
}
