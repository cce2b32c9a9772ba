/*
 * Watches the app's activity start and stop events to detect a return from the background, then
 * runs the one stored callback. The count starts at zero when this object is built, so activities
 * already running then are not counted.
 */
package com.usercentrics.sdk.services.billing

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

class ApplicationLifecycleListener(
    ucContext: Context?
) {

    private var appBecameActive: (() -> Unit)? = null

    init {
        // If the context is null or its application context is not an Application, nothing is
        // registered and the callback never runs.
        val application = (ucContext?.applicationContext as? Application)
        application?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            var activitiesCount = 0
            var appIsInBackground = false

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Do nothing
            }

            override fun onActivityStarted(activity: Activity) {
                activitiesCount++
                if (appIsInBackground) {
                    appBecameActive?.invoke()
                    appIsInBackground = false
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // Do nothing
            }

            override fun onActivityPaused(activity: Activity) {
                // Do nothing
            }

            override fun onActivityStopped(activity: Activity) {
                activitiesCount--
                if (activitiesCount == -1) {
                    appIsInBackground = true
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                // Do nothing
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Do nothing
            }
        })
    }

    /**
     * Replaces any earlier callback, so only the latest one runs.
     */
    fun setCallback(appBecameActive: (() -> Unit)) {
        this.appBecameActive = appBecameActive
    }
}
