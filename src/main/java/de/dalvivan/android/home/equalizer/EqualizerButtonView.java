/*
 * Frame view that animates five bars as an equalizer and gives each bar its own controller with a
 * different step sequence. Because the cycles last 1.5 s, 750 ms, 1.2 s, 600 ms and 1.95 s, the
 * bars drift apart instead of moving in step. The controllers are built in onFinishInflate, so
 * startEqualizer and stopEqualizer work only after inflation.
 */
package de.dalvivan.android.home.equalizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;

public class EqualizerButtonView extends FrameLayout {

    private EqualizerAnimationSet1 set1;
    private EqualizerAnimationSet2 set2;
    private EqualizerAnimationSet3 set3;
    private EqualizerAnimationSet4 set4;
    private EqualizerAnimationSet5 set5;


    @BindView(R.id.equalizer_bar_1) View bar1;
    @BindView(R.id.equalizer_bar_2) View bar2;
    @BindView(R.id.equalizer_bar_3) View bar3;
    @BindView(R.id.equalizer_bar_4) View bar4;
    @BindView(R.id.equalizer_bar_5) View bar5;

    public EqualizerButtonView(Context context) {
        super(context);
    }

    public EqualizerButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualizerButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        // The bars must be bound first, because each controller keeps the view it moves.
        set1 = new EqualizerAnimationSet1(bar1);
        set2 = new EqualizerAnimationSet2(bar2);
        set3 = new EqualizerAnimationSet3(bar3);
        set4 = new EqualizerAnimationSet4(bar4);
        set5 = new EqualizerAnimationSet5(bar5);
    }

    /**
     * Starts and loops EqualizerBars controlled by this view instance
     */
    public void startEqualizer() {
        // Each controller restarts from its first step, so calling this again resets the pattern.
        set1.start();
        set2.start();
        set3.start();
        set4.start();
        set5.start();
    }

    /**
     * Stops EqualizerBars controlled by this view instance
     */
    public void stopEqualizer() {
        set1.stop();
        set2.stop();
        set3.stop();
        set4.stop();
        set5.stop();
    }

}
