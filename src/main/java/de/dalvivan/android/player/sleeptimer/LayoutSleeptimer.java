/*
 * Screen that lets the user pick a sleep duration and start or stop the timer, switching between
 * an inactive section and an active section. It does not run the timer itself. Its buttons post
 * command events over the event bus, and it redraws from the tick and finished events posted back
 * while it is attached to a window. The chosen picker entry is saved in user settings before the
 * start command goes out.
 */
package de.dalvivan.android.player.sleeptimer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.content.Layout;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LayoutSleeptimer extends LinearLayout implements Layout {

    @BindView(R.id.layout_sleeptimer_inactive)
    View inactiveLayout;

    @BindView(R.id.layout_sleeptimer_inactive_numberpicker)
    SleeptimerNumberPicker numberPicker;

    @BindView(R.id.layout_sleeptimer_inactive_button)
    Button activate;

    @BindView(R.id.layout_sleeptimer_active)
    View activeLayout;

    @BindView(R.id.layout_sleeptimer_active_countdown)
    TextView countdown;

    @BindView(R.id.layout_sleeptimer_active_button)
    Button deactivate;

    public LayoutSleeptimer(Context context) {
        super(context);
    }

    public LayoutSleeptimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutSleeptimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come before the listeners are set, because the listeners go on the bound
        // buttons. ButterKnife.bind fills the annotated fields through the generated binding
        // class.
        ButterKnife.bind(this);
        setClickListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration follows window attachment, so events reach this view only while it is on
        // screen. Each register here is matched by the unregister in onDetachedFromWindow.
        EventBusImpl.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBusImpl.unregister(this);
    }

    private void setClickListeners() {
        activate.setOnClickListener(view -> {
            final UserSettings userSettings = UserSettings.getInstance();
            // Saves the selection so the picker reopens on the same entry. The same selection then
            // supplies the duration of the start command.
            userSettings.setSleeptimerIndex(getContext(), numberPicker.getCurrentSelection());
            EventBusImpl.post(new SleeptimerCommandEvent(SleeptimerAction.START_SLEEPTIMER, numberPicker.getCurrentSelection().getDuration()));
        });

        deactivate.setOnClickListener(view -> {
            // Cancel commands carry no duration.
            EventBusImpl.post(new SleeptimerCommandEvent(SleeptimerAction.CANCEL_SLEEPTIMER));
        });
    }

    @Override
    public void trackViewStarted() {
        // Screen tracking needs an Activity; any other context is reported as an error instead of
        // tracked.
        if (getContext() instanceof Activity) {
            Tracking.getInstance().trackView((Activity) getContext(), Screen.SLEEPTIMER, null);
        } else {
            ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
        }
    }

    @Override
    public LayoutIdentifier getIdentifier() {
        return LayoutIdentifier.SLEEPTIMER;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.sleeptimer_view_actionbar_title);
    }

    /**
     * This is not a sticky subscription, so only ticks posted after registration arrive; while the
     * timer runs, the view refreshes on the next tick. A tick that is not running restores the
     * picker section.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleeptimerTickEvent(final SleeptimerTickEvent event) {
        if (event.isRunning()) {
            showRunningUi();

            countdown.setText(event.getDuration().convertDurationToMMSS());
        } else {
            hideRunningUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleeptimerFinishedEvent(SleeptimerFinishedEvent event) {
        hideRunningUi();
    }

    /**
     * Both sections are toggled with GONE, so only one of them takes up space at a time.
     */
    private void showRunningUi() {
        activeLayout.setVisibility(VISIBLE);
        inactiveLayout.setVisibility(GONE);
    }

    private void hideRunningUi() {
        activeLayout.setVisibility(GONE);
        inactiveLayout.setVisibility(VISIBLE);
    }
}
