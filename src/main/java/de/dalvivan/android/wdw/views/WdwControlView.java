/*
 * Switch row that starts and stops WDW monitoring and mirrors its state on screen. After inflation
 * it binds views, injects WdwControls and WdwSdkStatusMonitor, and sets the switch from whether
 * the monitor reports running. Turning it on checks the consent flag from UserSettings, then
 * location permission, notifications and location services, and starts monitoring only when all
 * hold; otherwise it shows a dialog and resets the switch. While attached to a window it listens
 * for start and stop events and updates the visuals from them.
 */
package de.dalvivan.android.wdw.views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.usercentrics.UserCentricsHelper;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.location.LocationUtils;
import de.dalvivan.android.wdw.events.WdwStartMonitoringEvent;
import de.dalvivan.android.wdw.events.WdwStopWdwMonitoringEvent;
import de.dalvivan.android.wdw.sdk.WdwControls;
import de.dalvivan.android.wdw.sdk.WdwSdkStatusMonitor;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WdwControlView extends FrameLayout {

    @BindView(R.id.layout_wdw_switch) CompoundButton compoundButton;
    @BindView(R.id.layout_wdw_divider) View divider;
    @BindView(R.id.layout_wdw_title) TextView title;
    @BindView(R.id.layout_wdw_volume) View volumeInfo;
    @BindView(R.id.layout_wdw_dnd) View dndInfo;

    @Inject WdwControls wdwControls;
    @Inject WdwSdkStatusMonitor wdwSdkStatusMonitor;

    private UserCentricsHelper userCentricsHelper;

    /**
     * Holds the consent dialog while it is showing and is null otherwise, which is how
     * showWDWConsentDialog avoids opening a second one.
     */
    private AlertDialog wdwAlertDialog;

    public WdwControlView(Context context) {
        super(context);
    }

    public WdwControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WdwControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        DaggerSingleton.get(this).wdwComponent.inject(this);

        userCentricsHelper = UserCentricsHelper.get();

        // setVisualState also calls setChecked, which re-enters this listener; the chain stops
        // because setChecked only notifies on a real change. Example: failed checks call
        // setVisualState(false), which unchecks the switch, runs onButtonUnchecked, and then calls
        // setChecked(false) again with no further effect.
        compoundButton.setOnCheckedChangeListener((buttonView, isCheckedNew) -> {
            Timber.v(false, "onCheckedChanged() | isCheckedNew == %b", isCheckedNew);
            if (isCheckedNew) {
                onButtonChecked();
            } else {
                onButtonUnchecked();
            }
        });

        // Without consent, UserSettings.isWdwActive is called with false and the switch is shown
        // off before any start attempt.
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(getContext())) {
            UserSettings.getInstance().isWdwActive(getContext(), false);
            setVisualState(false);
        }

        // A previously active state requests a start right away, before the running check below
        // decides the switch position.
        if (UserSettings.getInstance().wasWdwActive(getContext())) {
            wdwControls.onStartRequested();
        }

        // Calling onButtonChecked here repeats the consent and permission checks, so a running
        // monitor with a permission now missing shows the dialog and, through the switch listener,
        // is asked to stop.
        if (wdwSdkStatusMonitor.isRunning()) {
            onButtonChecked();
        } else {
            onButtonUnchecked();
        }
    }


    /**
     * Runs the same consent and permission checks as checking the switch by hand.
     */
    public void toggleToOn() {
        onButtonChecked();
    }

    private void onButtonChecked() {
        // Consent is checked before permissions: without it only the consent dialog appears and
        // the switch falls back to off.
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(title.getContext())) {
            showWDWConsentDialog();
            setVisualState(false);
            return;
        }

        boolean hasLocationPermission = PackageManager.PERMISSION_GRANTED ==
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        boolean hasNotificationsEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        boolean locationServicesEnabled = LocationUtils.isLocationServiceEnabled(getContext());
        Timber.v("onButtonChecked() | hasLocationPermission = %s, hasNotificationsEnabled = %s, locationServicesEnabled = %s",
                hasLocationPermission, hasNotificationsEnabled, locationServicesEnabled);
        // All three conditions are required; otherwise the dialog receives each flag so it can
        // tell which one is missing.
        if (hasLocationPermission && hasNotificationsEnabled && locationServicesEnabled) {
            // start SDK
            if (!wdwSdkStatusMonitor.isRunning()) {
                wdwControls.onStartRequested();
            }

            setVisualState(true);
        } else {
            WdwPermissionAlertDialog.buildAndShow(getContext(), hasLocationPermission, hasNotificationsEnabled, locationServicesEnabled);
            setVisualState(false);
        }
    }

    /**
     * The dismiss listener clears the field, so the next attempt without consent can show a new
     * dialog.
     */
    private void showWDWConsentDialog() {
        if (wdwAlertDialog == null) {
            wdwAlertDialog = userCentricsHelper.showWDWConsentMissingDialog(title.getContext());
            wdwAlertDialog.setOnDismissListener(dialogInterface -> wdwAlertDialog = null);
            wdwAlertDialog.show();
        }
    }

    private void onButtonUnchecked() {

        // stop SDK
        if (wdwSdkStatusMonitor.isRunning()) {
            wdwControls.onStopRequested(true);
        }

        setVisualState(false);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so the subscribers below receive events only
        // while the view is attached, and detaching removes the view from the bus.
        EventBusImpl.register(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    /**
     * On hides the divider and shows volumeInfo and dndInfo; off reverses that.
     */
    private void setVisualState(boolean enabled) {
        compoundButton.setChecked(enabled);

        if (enabled) {
            divider.setVisibility(GONE);
            volumeInfo.setVisibility(VISIBLE);
            dndInfo.setVisibility(VISIBLE);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.wdw_settings_text_color));
        } else {
            divider.setVisibility(VISIBLE);
            volumeInfo.setVisibility(GONE);
            dndInfo.setVisibility(GONE);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.wdw_settings_text_color));
        }
    }

    /**
     * Delivered on the main thread because it changes views; setChecked here can trigger the
     * switch listener, so onButtonChecked and its checks run as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartMonitoringEvent(WdwStartMonitoringEvent event) {
        setVisualState(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopMonitoringEvent(WdwStopWdwMonitoringEvent event) {
        setVisualState(false);
    }
}
