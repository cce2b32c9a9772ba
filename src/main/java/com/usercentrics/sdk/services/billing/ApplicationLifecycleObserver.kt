/*
 * Keeps one shared lifecycle listener and gives it the billing callback, which runs once at setup
 * and again each time the app returns to the foreground.
 */
package com.usercentrics.sdk.services.billing

import android.content.Context

class ApplicationLifecycleObserver(app: Context?) {

    companion object {
        private var instance: ApplicationLifecycleObserver? = null
        fun getInstance(app: Context?): ApplicationLifecycleObserver {
            // Later calls return the cached instance and ignore their context argument.
            if (instance != null) return instance!!

            return ApplicationLifecycleObserver(app).also {
                instance = it
            }
        }
    }

    private var listener: ApplicationLifecycleListener

    init {
        listener = ApplicationLifecycleListener(app)
    }

    fun setup(billingCallback: () -> Unit) {
        listener.setCallback(billingCallback)
        billingCallback.invoke()
    }
}
