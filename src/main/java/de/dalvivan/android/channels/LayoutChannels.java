/*
 * A LinearLayout screen that shows every channel in a grid and reports a view-tracking event when
 * it starts. Once inflation finishes, ButterKnife binds the grid field, the tracking singleton is
 * fetched and a ChannelAdapter is attached. As a Layout it also supplies a fixed identifier and a
 * title taken from a string resource.
 */
package de.dalvivan.android.channels;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.content.Layout;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.ExceptionUtils;

public class LayoutChannels extends LinearLayout implements Layout {

    @BindView(R.id.overview_channels_grid)
    GridView gridview;

    /**
     * This is set only in onFinishInflate, so trackViewStarted depends on inflation having
     * finished.
     */
    private Tracking tracking;

    public LayoutChannels(Context context) {
        super(context);
    }


    public LayoutChannels(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutChannels(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come first, because gridview stays null until ButterKnife fills it.
        ButterKnife.bind(this);
        tracking = Tracking.getInstance();
        gridview.setAdapter(new ChannelAdapter(getContext()));
    }

    @Override
    public void trackViewStarted() {
        // Tracking needs an Activity, so a layout inflated with another context sends an error
        // report and records no view.
        if (getContext() instanceof Activity) {
            tracking.trackView((Activity) getContext(), Screen.OVERVIEW_CHANNELS, null);
        } else {
            ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
        }
    }


    @Override
    public LayoutIdentifier getIdentifier() {
        return LayoutIdentifier.OVERVIEW_CHANNELS;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.channels_title);
    }

}
