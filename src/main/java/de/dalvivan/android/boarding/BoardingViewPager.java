package de.dalvivan.android.boarding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The on-boarding pager: one page per boarding slide. */
public class BoardingViewPager extends ViewPager {

    public BoardingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
