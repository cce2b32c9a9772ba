/*
 * A container that shows either a terms view or the Wdw control view, depending on whether the SDK
 * terms were accepted. After inflation it binds its children, injects settings, appends a
 * diagnostic button if a developer setting asks for it, and registers itself as the terms view's
 * callback. Accepting the terms stores the flag, swaps which view is visible and switches the
 * control on.
 */
package de.dalvivan.android.wdw.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.wdw.debug.WdwDebugButton;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;

import javax.inject.Inject;

public class WdwWrapperView extends LinearLayout implements WdwAgbView.Callback {

    @BindView(R.id.layout_wdw_wrapper_agb) WdwAgbView agbView;
    @BindView(R.id.layout_wdw_wrapper_control) WdwControlView controlView;

    /**
     * Injected in onFinishInflate before updateUi first reads the terms flag.
     */
    @Inject WdwSettingsImplementation wdwSettings;

    public WdwWrapperView(final Context context) {
        super(context);
    }

    public WdwWrapperView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public WdwWrapperView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // UI
    WdwDebugButton debugView;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
        DaggerSingleton.get(this).wdwComponent.inject(this);

        if (DeveloperSettings.getInstance(getContext()).showWdwDiagnoseButton()) {
            debugView = new WdwDebugButton(getContext());
            final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            debugView.setLayoutParams(params);
            // addView without an index places the button after the views inflated from layout.
            addView(debugView);
        }

        agbView.setCallback(this);

        updateUi();
    }

    @Override
    public void onTermsAccepted() {
        // The flag is stored before updateUi because updateUi reads it back from settings;
        // toggleToOn runs once the control view is visible.
        wdwSettings.setHasSdkTermsAccepted(true);
        updateUi();
        controlView.toggleToOn();
    }

    /**
     * Exactly one of the two views is visible; GONE also removes the hidden one from the layout.
     */
    private void updateUi() {
        if (wdwSettings.getHasSdkTermsAccepted()) {
            controlView.setVisibility(View.VISIBLE);
            agbView.setVisibility(View.GONE);
        } else {
            controlView.setVisibility(View.GONE);
            agbView.setVisibility(View.VISIBLE);
        }
    }
}
