package de.dalvivan.android.hotbuttons.strip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.mp3.Mp3Factory;

import javax.inject.Inject;

/**
 * A small hot button of a strip; it takes the app's shared Mp3Factory from the app component.
 */
public class SmallHotButtonView extends FrameLayout {

    @Inject
    Mp3Factory factory;

    public SmallHotButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DaggerSingleton.get(context).appComponent.inject(this);
    }
}
