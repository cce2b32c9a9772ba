/*
 * Adapts the SDK's HttpRequests client to the TCFHttpClient interface. GET and POST calls pass
 * straight through: the caller's headers are wrapped in an OptionalOptions, and the success and
 * error callbacks are forwarded unchanged.
 */
package com.usercentrics.sdk.services.tcf

import com.usercentrics.sdk.models.api.OptionalOptions
import com.usercentrics.sdk.services.api.HttpRequests
import com.usercentrics.tcf.TCFHttpClient

class TCFHttpClientWrapper(private val restClient: HttpRequests) : TCFHttpClient {

    override fun get(url: String, headers: Map<String, String>, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) {
        restClient.get(url, OptionalOptions("", headers, "cors"), onSuccess, onError)
    }

    override fun post(url: String, bodyData: String, headers: Map<String, String>, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) {
        restClient.post(url, bodyData, OptionalOptions("", headers, "cors"), onSuccess, onError)
    }

}
