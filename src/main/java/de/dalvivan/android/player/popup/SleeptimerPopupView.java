/*
 * Shows a small sleeptimer menu as a PopupWindow with start, edit and stop entries. Each tap posts
 * a PopupClickEvent with that entry's constant and closes the popup, leaving the action to event
 * bus listeners. While open, the popup is registered on the event bus. Sticky tick and finish
 * events switch it between a stopped layout, where the start text shows the configured duration
 * and stop is hidden, and a running layout, where the container is hidden and stop is shown.
 * Registration is tied to the popup's life: it is made in the constructor and undone on dismiss.
 */
package de.dalvivan.android.player.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntDef;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.player.PlaybackControlsView;
import de.dalvivan.android.player.sleeptimer.Duration;
import de.dalvivan.android.player.sleeptimer.SleeptimerFinishedEvent;
import de.dalvivan.android.player.sleeptimer.SleeptimerTickEvent;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleeptimerPopupView extends PopupWindow {

    /**
     * Entry ids sent in PopupClickEvent; the PopupEntry annotation accepts only these three
     * values.
     */
    public static final int START_SLEEPTIMER = 0;
    public static final int STOP_SLEEPTIMER = 1;
    public static final int EDIT_SLEEPTIMER = 2;

    @BindView(R.id.popup_triangle_down)
    View triangleDown;

    @BindView(R.id.popup_triangle_up)
    View triangleUp;

    @BindView(R.id.popup_start)
    TextView startButton;

    @BindView(R.id.popup_edit)
    TextView editButton;

    @BindView(R.id.popup_end)
    TextView stopButton;

    @BindView(R.id.popup_container)
    View container;

    private final Context context;

    public SleeptimerPopupView(Context context, PlaybackControlsView playbackControlsView) {
        super(context);
        this.context = context;

        // Inflated against the controls view so layout params resolve, but not attached to it; the
        // PopupWindow owns the content.
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_full_player_popup, playbackControlsView, false);

        // Measured once with the fixed popup width from resources and unconstrained height, so the
        // measured size can be passed to setWidth and setHeight below.
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(
                        context.getResources().getDimensionPixelSize(R.dimen.player_popup_width),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setContentView(contentView);

        // Outside touches and focus let a tap elsewhere or the back key dismiss the popup, which
        // also runs the unregister below.
        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Binding must come before registration: registering can deliver a stored sticky tick or
        // finish event at once, and those handlers touch the bound views.
        ButterKnife.bind(this, contentView);
        EventBusImpl.register(this);
        startButton.setOnClickListener(createClickListener(START_SLEEPTIMER));
        stopButton.setOnClickListener(createClickListener(STOP_SLEEPTIMER));
        editButton.setOnClickListener(createClickListener(EDIT_SLEEPTIMER));

        // Builds the same label as setUiStopped, so the two must change together.
        startButton.setText(getTimeFromUserSettings());

        setHeight(contentView.getMeasuredHeight());
        setWidth(contentView.getMeasuredWidth());

        // PopupWindow.setElevation takes pixels, so this is 24 px regardless of screen density.
        setElevation(24);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Pairs with the register in the constructor, so a closed popup stops receiving
                // tick events.
                EventBusImpl.unregister(SleeptimerPopupView.this);
            }
        });
    }

    /**
     * Reads the duration from user settings on each call, so a changed setting shows the next time
     * the label is built.
     */
    private String getTimeFromUserSettings() {
        Duration duration = UserSettings.getInstance().getSleeptimerTimeUnit(context).getDuration();
        return context.getString(R.string.sleeptimer_popup_start, duration.convertDurationToMMSS());
    }

    /**
     * Each listener keeps its own entry; it posts first and then dismisses, and dismissing
     * unregisters the popup from the bus.
     */
    private View.OnClickListener createClickListener(@PopupEntry final int entry) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.v(false, "onClick(%1s)", entry);
                EventBusImpl.post(new PopupClickEvent(entry));
                dismiss();
            }
        };
    }

    /**
     * true shows the downward triangle and removes the upward one from layout, false does the
     * reverse, so exactly one is visible.
     */
    public void hideTriangle(boolean down) {
        if (down) {
            triangleDown.setVisibility(View.VISIBLE);
            triangleUp.setVisibility(View.GONE);
        } else {
            triangleDown.setVisibility(View.GONE);
            triangleUp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sticky, so a newly registered popup picks up the last tick and shows the matching state;
     * MAIN keeps the view changes on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSleeptimerTick(SleeptimerTickEvent event) {
        if (event.isRunning()) {
            setUiRunning();
        } else {
            setUiStopped();
        }
    }

    /**
     * A finished timer always returns the popup to the stopped layout and refreshes the start
     * label.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSleeptimerFinish(SleeptimerFinishedEvent event) {
        setUiStopped();
    }

    private void setUiStopped() {

        Duration duration = UserSettings.getInstance().getSleeptimerTimeUnit(context).getDuration();

        container.setVisibility(View.VISIBLE);
        startButton.setText(context.getString(R.string.sleeptimer_popup_start, duration.convertDurationToMMSS()));

        stopButton.setVisibility(View.GONE);
    }

    private void setUiRunning() {
        // INVISIBLE, unlike GONE, keeps the container's space in the layout.
        container.setVisibility(View.INVISIBLE);
        stopButton.setVisibility(View.VISIBLE);
    }

    /**
     * Source-retained, so lint can limit entry parameters to the three constants with no runtime
     * cost.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({START_SLEEPTIMER, STOP_SLEEPTIMER, EDIT_SLEEPTIMER})
    @interface PopupEntry {
    }
}
