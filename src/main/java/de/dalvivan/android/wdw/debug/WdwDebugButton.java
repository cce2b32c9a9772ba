/*
 * Shows a button that hides itself unless the injected WdwDebugInterface reports isVisibleOnHome,
 * sets its label in German, and starts WdwDebugActivity on tap. Every constructor ends in init, so
 * injection happens whether the button is built in code or inflated from XML.
 */
package de.dalvivan.android.wdw.debug;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import de.dalvivan.android.dagger.DaggerSingleton;

import javax.inject.Inject;

/**
 * A button that opens the WDW debug page.
 */
public class WdwDebugButton extends AppCompatButton {
    @Inject
    WdwDebugInterface debugInterface;

    public WdwDebugButton(Context context) {
        super(context);
        init();
    }

    public WdwDebugButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WdwDebugButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        DaggerSingleton.get(this).wdwComponent.inject(this);
        // This check reads debugInterface, so it must come after the inject call above it.
        if (!debugInterface.isVisibleOnHome()) {
            setVisibility(GONE);
        }
        setText("WDW Diagnose-Seite");
        setOnClickListener(view -> view.getContext().startActivity(WdwDebugActivity.buildIntent(getContext())));
    }
}
