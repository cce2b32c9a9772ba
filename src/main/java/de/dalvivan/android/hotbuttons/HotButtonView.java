/*
 * Concrete hotbutton card that takes all its behaviour from HotButtonViewBase and supplies no
 * comedy content.
 */
package de.dalvivan.android.hotbuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;

import de.dalvivan.android.hotbuttons.shared.content.HotButtonContent;
import de.dalvivan.android.utils.Timber;

/**
 * Hotbutton implementation without content for the comedy type.
 */
public class HotButtonView extends HotButtonViewBase {

    public HotButtonView(Context context) {
        super(context);
    }

    public HotButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected HotButtonContent handleComedy(ViewStub stub) {
        Timber.w("handleComedy | use of empty method stub");
        // Returning null makes bindView report the missing comedy view and remove every child of
        // this view's parent.
        return null;
    }
}
