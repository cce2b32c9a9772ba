// Stand-in for the Usercentrics version 2 consent SDK's entry point (com.usercentrics.sdk.Usercentrics), which no
// registry serves. It is a real consent store: the services come from UsercentricsSettingsData, each decision is
// kept in SharedPreferences, and consent must be collected until every service has a stored decision.
package com.usercentrics.sdk

import android.content.Context

object Usercentrics {

    private var instance: UsercentricsSDK? = null

    /** Once per application (a process has one; a test host may start several). */
    @JvmStatic
    fun initialize(context: Context, options: UsercentricsOptions) {
        if (instance?.context !== context.applicationContext) {
            instance = UsercentricsSDK(context.applicationContext, options)
        }
    }

    /** Calls onSuccess with the ready status once initialize has run, else onFailure. */
    @JvmStatic
    fun isReady(onSuccess: (UsercentricsReadyStatus) -> Unit, onFailure: (UsercentricsError) -> Unit) {
        val sdk = instance
        if (sdk == null) {
            onFailure(UsercentricsError("Usercentrics is not initialized"))
        } else {
            onSuccess(UsercentricsReadyStatus(sdk.shouldCollectConsent()))
        }
    }

    @JvmStatic
    fun getInstance(): UsercentricsSDK {
        return instance ?: throw IllegalStateException("Usercentrics is not initialized")
    }
}

class UsercentricsOptions(val settingsId: String)

class UsercentricsReadyStatus(val shouldCollectConsent: Boolean)

class UsercentricsError(val message: String) {
    override fun toString(): String = "UsercentricsError: $message"
}
