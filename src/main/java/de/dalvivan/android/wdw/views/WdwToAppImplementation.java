/*
 * Turns Wdw callbacks into app reactions. Each warning is tracked, then shown as a full activity
 * when the app is in the foreground or as a notification otherwise, and a sound for its type is
 * played in both cases. Connecting and disconnecting the service registers and unregisters the
 * notification controller.
 */
package de.dalvivan.android.wdw.views;

import android.content.Context;

import de.dalvivan.android.dagger.AppForeground;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.sdk.WdwWarning;
import de.dalvivan.android.wdw.tracking.WdwTracking;
import de.dalvivan.android.wdw.warnings.WdwWarningActivity;
import de.dalvivan.android.wdw.warnings.notification.WdwWarningNotificationController;
import de.dalvivan.android.wdw.warnings.sound.WdwWarningSoundPlayer;

public class WdwToAppImplementation implements WdwToApp {

    private final Context context;

    private final AppForeground foreground;

    private final WdwTracking tracking;

    private final WdwWarningNotificationController wdwWarningController;

    private final WdwWarningSoundPlayer wdwWarningSoundPlayer;

    public WdwToAppImplementation(final Context context,
                                  final AppForeground foreground,
                                  final WdwTracking tracking,
                                  final WdwWarningSoundPlayer wdwWarningSoundPlayer) {
        // Keeping the application context means this object does not hold on to whichever Activity
        // or other context was passed in.
        this.context = context.getApplicationContext();
        this.foreground = foreground;
        this.tracking = tracking;
        // The controller is created once here, and the service callbacks below register and
        // unregister that same instance.
        this.wdwWarningController = new WdwWarningNotificationController(context);
        this.wdwWarningSoundPlayer = wdwWarningSoundPlayer;
    }

    @Override
    public void onWarningReceived(final WdwWarning warning) {
        Timber.i(false, "onWarningReceived() | warning = %s", warning);

        // Track that we received a warning.
        tracking.trackReceived(warning);

        // Either display a notification or start an activity directly.
        if (foreground.isForeground()) {
            context.startActivity(WdwWarningActivity.buildIntent(context, warning, false));
        } else {
            wdwWarningController.showNotification(warning);
        }

        // Make a sound!
        wdwWarningSoundPlayer.play(warning.getType());
    }

    @Override
    public void onServiceConnected() {
        wdwWarningController.register();
    }

    @Override
    public void onServiceDisconnected() {
        wdwWarningController.unregister();
    }
}
