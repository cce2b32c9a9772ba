/*
 * Draws one row per debug mode: a header with the mode's name, then a yellow column with one
 * tappable entry per WdwDebugInterval. An entry is green when WdwDebugInterface reports it active
 * and cadet grey otherwise. Taps go to the Callback instead of being applied here, so the owner
 * decides what a selection does.
 */
package de.dalvivan.android.wdw.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dalvivan.android.R;

public class WdwDebugItemView extends LinearLayout {
    public WdwDebugItemView(Context context) {
        super(context);
    }

    public WdwDebugItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WdwDebugItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears old children first, so bind can run again on the same view without stacking duplicate
     * headers and options.
     */
    public void bind(final WdwDebugMode mode, Callback callback, WdwDebugInterface debugInterface) {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);

        // Header
        TextView label = new TextView(getContext());
        label.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setText(mode.getUiName());
        addView(label);

        // Options
        LinearLayout options = new LinearLayout(getContext());
        options.setOrientation(LinearLayout.VERTICAL);
        options.setBackgroundResource(R.color.yellow);

        for (final WdwDebugInterval interval : WdwDebugInterval.values()) {
            TextView button = new TextView(getContext());
            button.setText(interval.getButtonLabel());
            button.setPadding(5, 5, 5, 5);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 10);
            button.setLayoutParams(layoutParams);
            // The colour is fixed when bind runs; it changes only when the row is bound again or
            // rebuilt, as WdwDebugMacrosView does on each state-change event.
            if (debugInterface.isActive(mode, interval)) {
                button.setBackgroundColor(getResources().getColor(R.color.green));
            } else {
                button.setBackgroundColor(getResources().getColor(R.color.grey_cadet));
            }
            // interval is a fresh final variable on each pass of the loop, so every entry reports
            // its own interval.
            button.setOnClickListener(view -> {
                callback.onClick(mode, interval);
            });
            options.addView(button);
        }

        addView(options);
    }

    interface Callback {
        void onClick(final WdwDebugMode mode, final WdwDebugInterval interval);
    }
}
