/*
 * Container view for the WDW settings screen that fits the app's Layout contract: it reports a
 * fixed layout identifier, reads its title from a string resource, and sends a view-tracking event
 * for Screen.WDW_SETTINGS when asked. Tracking needs an Activity, so the context the view was
 * inflated with decides whether an event is sent or an error is logged and reported.
 */
package de.dalvivan.android.wdw.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.dalvivan.android.R;
import de.dalvivan.android.content.Layout;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.ExceptionUtils;

public class LayoutWdwSettings extends FrameLayout implements Layout {

    public LayoutWdwSettings(@NonNull Context context) {
        super(context);
    }

    public LayoutWdwSettings(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutWdwSettings(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override public void trackViewStarted() {
        // Tracking takes an Activity, so any other context type is reported as an error and no
        // view event is sent.
        if (getContext() instanceof Activity) {
            Tracking.getInstance().trackView((Activity) getContext(), Screen.WDW_SETTINGS, null);
        } else {
            ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
        }
    }

    @Override public LayoutIdentifier getIdentifier() {
        return LayoutIdentifier.WDW_SETTINGS;
    }

    @Override public String getTitle() {
        // The title is looked up from resources on every call rather than cached.
        return getContext().getResources().getString(R.string.settings_wdw_title);
    }

}
