/*
 * A compact bar that shows whether Wdw monitoring is on or off and posts a settings event when
 * tapped. On inflation it binds its child views and injects the controls and status monitor. It
 * then turns Wdw off when the consent setting is missing, re-requests a start if Wdw was active
 * before, and picks the active or inactive look. While attached to a window it listens on the
 * event bus for start and stop events and recolours itself to match.
 */
package de.dalvivan.android.wdw.views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.location.LocationUtils;
import de.dalvivan.android.wdw.events.ShowWdwSettingsEvent;
import de.dalvivan.android.wdw.events.WdwStartMonitoringEvent;
import de.dalvivan.android.wdw.events.WdwStopWdwMonitoringEvent;
import de.dalvivan.android.wdw.sdk.WdwControls;
import de.dalvivan.android.wdw.sdk.WdwSdkStatusMonitor;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WdwPlayerView extends FrameLayout {

    /**
     * Null until the injection in onFinishInflate runs; the consent branch and checkAndStart both
     * read the monitor, so neither may run earlier.
     */
    @Inject
    WdwControls wdwControls;

    @Inject
    WdwSdkStatusMonitor wdwSdkStatusMonitor;

    /**
     * Filled by ButterKnife.bind in onFinishInflate; setVisualState writes to both bound views, so
     * it must not be called before binding.
     */
    @BindView(R.id.wdw_playerTextView)
    TextView infoTextView;

    @BindView(R.id.wdw_chevronImageView)
    ImageView chevronImageView;

    public WdwPlayerView(@NonNull final Context context) {
        super(context);
    }

    public WdwPlayerView(@NonNull final Context context,
                         @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public WdwPlayerView(@NonNull final Context context,
                         @Nullable final AttributeSet attrs,
                         final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding and injection come first because every later step here reads a bound view or an
        // injected field.
        ButterKnife.bind(this);
        DaggerSingleton.get(this).wdwComponent.inject(this);

        // The tap only posts the event; whatever handles ShowWdwSettingsEvent decides what is
        // shown.
        setOnClickListener(v -> EventBusImpl.post(new ShowWdwSettingsEvent()));

        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(infoTextView.getContext())) {
            // Without user consent, Wdw must be disabled.
            UserSettings.getInstance().isWdwActive(getContext(), false);

            // If active... We should stop it.
            if (wdwSdkStatusMonitor.isRunning()) {
                // A stop is requested only when the monitor reports running.
                wdwControls.onStopRequested(true);
            }

            setVisualState(false);
        }

        // Go in started state as soon as this view is initialized, if it was active before.
        if (UserSettings.getInstance().wasWdwActive(getContext())) {
            // This start request runs without the permission, notification or location checks; the
            // isRunning test below decides whether those checks run.
            wdwControls.onStartRequested();
        }

        // If monitoring from wdw is active, double check pre-conditions and adapt UI.
        // Else show the inactive UI.
        if (wdwSdkStatusMonitor.isRunning()) {
            // When the checks fail, checkAndStart shows the dialog and the inactive look but sends
            // no stop request.
            checkAndStart();
        } else {
            setVisualState(false);
        }
    }

    /**
     * Check all pre-requisites for wdw monitoring.
     * Start monitoring, if all pre-conditions are fulfilled.
     *
     * If not fulfilled yet, show details.
     */
    private void checkAndStart() {
        // All three conditions must hold to start; for example, permission granted and location on
        // but notifications off gives the flags (true, false, true), so the dialog opens and the
        // bar turns inactive.
        final boolean hasLocationPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        final boolean hasNotificationsEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        final boolean locationServicesEnabled = LocationUtils.isLocationServiceEnabled(getContext());

        Timber.v(false, "checkAndStart() | hasLocationPermission = %s, hasNotificationsEnabled = %s, locationServicesEnabled = %s", hasLocationPermission, hasNotificationsEnabled, locationServicesEnabled);

        if (hasLocationPermission && hasNotificationsEnabled && locationServicesEnabled) {
            // Start only, if not already started.
            if (!wdwSdkStatusMonitor.isRunning()) {
                wdwControls.onStartRequested();
            }
            setVisualState(true);
        } else {
            // Each flag is passed separately, so the dialog receives which of the three conditions
            // failed.
            WdwPermissionAlertDialog.buildAndShow(getContext(), hasLocationPermission, hasNotificationsEnabled, locationServicesEnabled);
            setVisualState(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits event delivery to the time the
        // view is in a window.
        EventBusImpl.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    /**
     * The text and the chevron tint share one colour per state; SRC_IN keeps the icon's alpha
     * shape and replaces only its colour.
     */
    private void setVisualState(final boolean active) {
        if (active) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wdw_background_active));
            infoTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.wdw_text_color_active));
            infoTextView.setText(R.string.wdw_minified_text);
            chevronImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.wdw_text_color_active), PorterDuff.Mode.SRC_IN);
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wdw_background_inactive));
            infoTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.wdw_text_color_inactive));
            infoTextView.setText(R.string.wdw_minified_text_off);
            chevronImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.wdw_text_color_inactive), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * MAIN thread mode runs the handler on the UI thread whatever thread posted the event, which
     * the view updates need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartMonitoringEvent(final WdwStartMonitoringEvent ev) {
        setVisualState(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopMonitoringEvent(final WdwStopWdwMonitoringEvent ev) {
        // Only the look changes here; the stored settings and the monitor are left as they are.
        setVisualState(false);
    }

}
