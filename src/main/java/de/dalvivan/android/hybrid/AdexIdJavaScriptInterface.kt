/*
 * A bridge object whose two methods, called from page script, pass the reported id or error string
 * to the given callbacks.
 */
package de.dalvivan.android.hybrid

import android.webkit.JavascriptInterface

class AdexIdJavaScriptInterface constructor(
    private val onSuccess: (adexId: String) -> Unit,
    private val onError: (err: String) -> Unit
) {
    companion object {
        const val JS_BRIDGE_NAME = "Android"
    }

    @JavascriptInterface
    fun getAdexId(id: String) {
        onSuccess(id)
    }

    @JavascriptInterface
    fun getErrorAdex(error: String) {
        onError(error)
    }
}
