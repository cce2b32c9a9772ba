/*
 * Lists every WdwStatistics.Counter by name next to its current value. The values are read once
 * per call to init, under a Refresh button that runs init again.
 */
package de.dalvivan.android.wdw.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.wdw.statistics.WdwStatistics;

import javax.inject.Inject;

public class WdwDebugStatisticsView extends LinearLayout {
    @Inject
    WdwStatistics statistics;

    public WdwDebugStatisticsView(Context context) {
        super(context);
        init();
    }

    public WdwDebugStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WdwDebugStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        DaggerSingleton.get(this).wdwComponent.inject(this);
        setOrientation(VERTICAL);
        // Clearing first means a refresh replaces the button and all counter lines instead of
        // adding a second set below; each refresh also runs injection again.
        removeAllViews();

        Button refresh = new Button(getContext());
        refresh.setText("Refresh");
        refresh.setOnClickListener(view -> init());
        addView(refresh);

        for (WdwStatistics.Counter counter : WdwStatistics.Counter.values()) {
            TextView textView = new TextView(getContext());
            textView.setText(counter.name() + " : " + statistics.getValue(counter));
            addView(textView);
        }
    }
}
