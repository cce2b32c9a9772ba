/*
 * Lets web JavaScript read the consent SDK's user session data string, unchanged, through one
 * bridge method.
 */
package de.dalvivan.android.hybrid

import android.webkit.JavascriptInterface
import com.usercentrics.sdk.UsercentricsSDK

class UserCentricsJavaScriptInterface(
    private val uc: UsercentricsSDK
) {
    @Suppress("UNUSED")
    @JavascriptInterface
    fun getUserSessionData(): String {
        return uc.getUserSessionData()
    }
}
