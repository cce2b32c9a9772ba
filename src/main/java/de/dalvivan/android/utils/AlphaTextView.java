/*
 * Text view whose setAlpha fades its text, hint and link colors and its background instead of the
 * view's own alpha.
 */
package de.dalvivan.android.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AlphaTextView extends AppCompatTextView {
    public AlphaTextView(Context context) {
        super(context);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAlpha(float alpha) {
        // Maps the 0..1 alpha to a 0..255 channel with truncation, e.g. 0.5 gives 127.
        // super.setAlpha is not called, so the view alpha itself stays unchanged.
        int alphaInt = (int) (alpha*255);

        setTextColor(getTextColors().withAlpha(alphaInt));
        setHintTextColor(getHintTextColors().withAlpha(alphaInt));
        setLinkTextColor(getLinkTextColors().withAlpha(alphaInt));

        if (getBackground() != null) {
            getBackground().setAlpha(alphaInt);
        }
    }
}
