/*
 * Sends JSON requests through the injected TCFHttpClient and passes the response text or error to
 * the caller's callbacks. Both post and fetch funnel into absCall, which chooses GET or POST from
 * the body and attaches the same two headers.
 */
package com.usercentrics.tcf.core

import com.usercentrics.tcf.TCFHttpClient

internal class Json(private val tcfHttpClient: TCFHttpClient) {

    fun post(
        url: String,
        body: String,
        sendCookies: Boolean = false,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) = absCall(url, body, sendCookies, onSuccess, onError)

    fun fetch(
        url: String,
        sendCookies: Boolean = false,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) = absCall(url, null, sendCookies, onSuccess, onError)

    private fun absCall(
        url: String,
        body: String?,
        sendCookies: Boolean,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val headers = mapOf(
            "Accept" to "application/json",
            "Access-Control-Allow-Credentials" to sendCookies.toString()
        )

        // A null or blank body selects GET, so post called with a blank body is sent as a GET.
        if (body.isNullOrBlank()) {
            tcfHttpClient.get(url, headers, { onSuccess(it) }, { onError(it) })
        } else {
            tcfHttpClient.post(url, body, headers, { onSuccess(it) }, { onError(it) })
        }
    }
}
