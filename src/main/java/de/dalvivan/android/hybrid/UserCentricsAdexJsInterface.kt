/*
 * Exposes the consent SDK's user session data to web page JavaScript under the bridge name,
 * running the callback before every read.
 */
package de.dalvivan.android.hybrid

import android.webkit.JavascriptInterface
import com.usercentrics.sdk.UsercentricsSDK

class UserCentricsAdexJsInterface(
    private val uc: UsercentricsSDK,
    private val onCalled: () -> Unit
) {
    @JavascriptInterface
    fun getUserSessionData(): String {
        onCalled()
        return uc.getUserSessionData()
    }

    companion object {
        const val JS_BRIDGE_NAME = "ucMobileSdk"
    }
}
