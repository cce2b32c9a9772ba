/*
 * Lists one WdwDebugItemView for every WdwDebugMode and passes taps to the injected
 * WdwDebugInterface. While attached to a window it listens on the event bus, and each
 * WdwDebugStateChangedEvent rebuilds all rows. That way the colours follow setMode, including a
 * one-shot interval falling back to OFF after it runs.
 */
package de.dalvivan.android.wdw.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WdwDebugMacrosView extends LinearLayout implements WdwDebugItemView.Callback {

    @Inject
    WdwDebugInterface debugControls;

    public WdwDebugMacrosView(Context context) {
        super(context);
        init();
    }

    public WdwDebugMacrosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WdwDebugMacrosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors go through here, so each one injects and then builds the rows.
     */
    public void init() {
        DaggerSingleton.get(this).wdwComponent.inject(this);
        createUi();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so a view that the activity's updateUi removes
        // stops getting events.
        EventBusImpl.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDebugStateChange(WdwDebugStateChangedEvent event) {
        createUi();
    }

    private void createUi() {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        for (WdwDebugMode mode : WdwDebugMode.values()) {
            WdwDebugItemView itemView = new WdwDebugItemView(getContext());
            itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.bind(mode, this, debugControls);
            addView(itemView);
        }
    }

    @Override
    public void onClick(WdwDebugMode mode, WdwDebugInterval interval) {
        Timber.v(false, "onClick(%s, %s)", mode, interval);
        // Only calls setMode; the redraw comes from the event that setMode posts, not from here.
        if (debugControls != null) {
            debugControls.setMode(mode, interval);
        }
    }
}
