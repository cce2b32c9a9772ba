/*
 * Compact button that shows whether the sleep timer is running and, if so, the remaining time.
 * When tapped, it posts an open-view event. It listens on the event bus only while attached. Its
 * subscriptions are sticky, so on attaching it receives the last tick and finished events at once
 * and shows the current state. setPopupVisible tints the inactive icon independently of the
 * running state.
 */
package de.dalvivan.android.player.sleeptimer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.EventBusImpl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleeptimerButtonView extends LinearLayout {

    @BindView(R.id.sleeptimer_button_icon_active)
    ImageView activeIcon;

    @BindView(R.id.sleeptimer_button_icon_inactive)
    ImageView inactiveIcon;

    @BindView(R.id.sleeptimer_button_duration)
    TextView duration;

    public SleeptimerButtonView(Context context) {
        super(context);
    }

    public SleeptimerButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleeptimerButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
        // Tapping only posts an event; whoever subscribes to it decides how the screen opens.
        setOnClickListener(view -> EventBusImpl.post(new OpenSleeptimerViewEvent()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBusImpl.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBusImpl.unregister(this);
    }

    /**
     * Sticky, so on registration the latest tick already posted is delivered straight away, and a
     * countdown started earlier still shows on the button.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSleeptimerTickEvent(final SleeptimerTickEvent event) {
        if (event.isRunning()) {
            duration.setText(event.getDuration().convertDurationToMMSS());
            showRunningUi();
        } else {
            hideRunningUi();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSleeptimerFinishedEvent(SleeptimerFinishedEvent event) {
        hideRunningUi();
    }

    private void hideRunningUi() {
        activeIcon.setVisibility(GONE);
        inactiveIcon.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the space of the duration text reserved while the timer
        // is stopped.
        duration.setVisibility(INVISIBLE);
    }

    private void showRunningUi() {
        activeIcon.setVisibility(VISIBLE);
        inactiveIcon.setVisibility(GONE);
        duration.setVisibility(VISIBLE);
    }

    /**
     * Tints the inactive icon with the sleeptimer_active color while the popup is visible, and
     * with white otherwise. MULTIPLY scales the icon's own colors by the tint.
     */
    public void setPopupVisible(final boolean visible) {
        if (visible) {
            inactiveIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.sleeptimer_active), PorterDuff.Mode.MULTIPLY));
        } else {
            inactiveIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.MULTIPLY));
        }
    }
}
