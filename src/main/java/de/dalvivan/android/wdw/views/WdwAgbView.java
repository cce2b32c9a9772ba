/*
 * Terms-acceptance panel: the user must tick a checkbox before the accept button can be used, and
 * pressing it hands control to the owner through Callback. Views are bound and dependencies
 * injected in onFinishInflate before the listeners are wired. The link text does not navigate
 * itself but posts an event asking for the terms page to open in the hybrid view. Each tap and
 * checkbox change is also reported to WdwTracking.
 */
package de.dalvivan.android.wdw.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.tracking.WdwTracking;

import javax.inject.Inject;

public class WdwAgbView extends LinearLayout {

    @BindView(R.id.wdw_agb_checkbox_container) FrameLayout checkBoxContainer;
    @BindView(R.id.wdw_agb_checkbox) CheckBox checkBox;
    @BindView(R.id.wdw_agb_linktext) TextView textLink;
    @BindView(R.id.wdw_agb_button) TextView button;
    @Inject WdwTracking wdwTracking;
    @Inject WdwSettingsImplementation wdwSettings;

    /**
     * Implemented by the hosting screen; setCallback must be called before the accept button is
     * pressed, otherwise the tap is only logged and reported.
     */
    interface Callback {
        void onTermsAccepted();
    }

    private Callback callback;

    public WdwAgbView(Context context) {
        super(context);
    }

    public WdwAgbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WdwAgbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding and injection must come first, because every listener below uses the bound views
        // and wdwTracking.
        ButterKnife.bind(this);
        DaggerSingleton.get(this).wdwComponent.inject(this);

        textLink.setOnClickListener(view -> {
            wdwTracking.tapAgbViewLink();
            EventBusImpl.post(new RequestHybridOpenEvent(HybridEntryPoint.WDW_AGB));
        });

        // The button starts disabled, matching the unchecked checkbox, so acceptance needs an
        // explicit tick.
        setButtonEnabledState(false);
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            wdwTracking.termsCheckChanged(b);
            setButtonEnabledState(b);
        });
        // A tap anywhere in the container toggles the checkbox through setChecked, so the change
        // listener above still tracks the change and updates the button.
        checkBoxContainer.setOnClickListener(view -> checkBox.setChecked(!checkBox.isChecked()));
        button.setOnClickListener(view -> {
            Timber.v(false, "onClick() | accepted terms and conditions, try to start wdw");
            wdwTracking.tapAgbAcceptButton();
            if (callback != null) {
                callback.onTermsAccepted();
            } else {
                ExceptionUtils.logAndSend("callback == null");
            }
        });
    }

    /**
     * Disabled buttons are dimmed to alpha 0.2 and enabled ones restored to 1, so the state is
     * visible as well as enforced.
     */
    private void setButtonEnabledState(boolean enabled) {
        button.setEnabled(enabled);
        if (enabled) {
            button.setAlpha(1f);
        } else {
            button.setAlpha(0.2f);
        }
    }
}
