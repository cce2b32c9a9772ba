/*
 * Tracks whether any activity is visible by counting activities that have started but not yet
 * stopped, using the activity lifecycle callbacks it registers on itself. When the count rises
 * from zero, it raises MainController's app-foreground event. It skips that event when the last
 * drop to zero happened during a configuration change such as rotation. fireAppForegroundEvent
 * remembers that case. isForeground changes on every start and stop, and a debug toast shows each
 * change when the developer setting is on.
 */
package de.dalvivan.android;

import android.app.Activity;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import de.dalvivan.android.content.MainController;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.ThreadUtils;
import de.dalvivan.android.utils.Timber;

/**
 * allows to be notified when the app gets into background or foreground
 */
public class LifecycleAwareApplication extends MultiDexApplication implements android.app.Application.ActivityLifecycleCallbacks {

    /**
     * True at startup and after a real backgrounding. It is false only after a configuration
     * change has brought the count to zero, so the next start skips the event.
     */
    private boolean fireAppForegroundEvent;
    private boolean isForeground;
    /**
     * Number of started but not yet stopped activities. During a rotation the old activity's stop
     * takes it to 0 before the new activity's start brings it back to 1.
     */
    private int count = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
        // Set before any activity starts, so the first activity start of the process raises the
        // foreground event.
        fireAppForegroundEvent = true;
        setForegroundFlag(true);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (count == 0) {
            // started is returned:
            // on app start
            // on app resume
            // on rotation
            if (fireAppForegroundEvent) {
                Timber.v(false, "onActivityStarted() | raising AppForegroundEvent");
                MainController.raiseAppForegroundEvent();
                if (DeveloperSettings.getInstance(activity).getIsAppForegroundToasts(activity)) {
                    ThreadUtils.showDebugToast("AppForegroundEvent", activity);
                }
                setForegroundFlag(true);
            } else {
                Timber.v(false, "onActivityStarted() | rotation, will skip AppForegroundEvent");
            }
        } else {
            setForegroundFlag(true);
        }

        count++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented before the check, so count == 0 means the last visible activity has just
        // stopped.
        count--;
        // stopped is returned:
        // on rotation
        // on app close
        if (count == 0) {
            // A configuration change takes the else branch and leaves isForeground as it was
            // (true), so a rotation never reports the app as backgrounded.
            if (!activity.isChangingConfigurations()) {
                Timber.v(false, "fireAppForegroundEvent = true | app in background");
                // cant be a rotation
                fireAppForegroundEvent = true;
                setForegroundFlag(false);
            } else {
                // cant be a true "close the app" - must be a rotation
                Timber.v(false, "fireAppForegroundEvent = false | app is rotating");
                fireAppForegroundEvent = false;
            }
        } else {
            setForegroundFlag(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void setForegroundFlag(boolean isForeground) {
        // Reads the developer setting on every call. The toast shows count as it is at that
        // moment: for the first start it reads "ForegroundFlag: true | C: 0", because
        // onActivityStarted increments count after this call.
        if (DeveloperSettings.getInstance(getApplicationContext()).getIsAppForegroundToasts(getApplicationContext())) {
            ThreadUtils.showDebugToast("ForegroundFlag: " + isForeground + " | C: " + count, getApplicationContext());
        }
        this.isForeground = isForeground;
    }

    /**
     * @return true if app is visible to user, false if app is in background
     */
    public boolean isForeground() {
        return isForeground;
    }
}
