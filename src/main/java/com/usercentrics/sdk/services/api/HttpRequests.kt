/*
 * Wraps a Ktor HttpClient in fire-and-forget GET and POST calls that report through callbacks
 * instead of returning values. Each call launches a coroutine on applicationDispatcher and builds
 * the request with a User-Agent plus any caller headers. It then hands the body text to onSuccess,
 * or passes any thrown error to onError.
 */
package com.usercentrics.sdk.services.api

import com.usercentrics.sdk.applicationDispatcher
import com.usercentrics.sdk.models.api.OptionalOptions
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HttpRequests(private val client: HttpClient, private val userAgentHeader: String) {
    fun get(
        url: String,
        optionalOptions: OptionalOptions?,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Returns at once; the coroutine lives in GlobalScope, so nothing cancels it and the
        // callbacks run later on applicationDispatcher.
        GlobalScope.launch(applicationDispatcher) {
            try {
                val response: HttpResponse? =
                    client.get {
                        url(url)
                        accept(ContentType.Application.Json)
                        headers { appendHeaders(optionalOptions) }
                    }

                // Exact string match: a content type with parameters, such as a charset suffix,
                // falls through to readText.
                if (response!!.headers[HttpHeaders.ContentType] == "image/png") {
                    onSuccess("") // PNG responses are not read as text
                } else {
                    onSuccess(response.readText())
                }
            } catch (exc: Throwable) {
                // Also catches exceptions thrown by onSuccess itself, so one request can invoke
                // both callbacks.
                onError(exc)
            }
        }
    }

    fun post(
        url: String,
        bodyData: String,
        optionalOptions: OptionalOptions?,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        GlobalScope.launch(applicationDispatcher) {
            try {
                val response: HttpResponse =
                    client.post {
                        url(url)
                        contentType(ContentType.Application.Json)
                        // bodyData is sent as-is, so the caller must pass already serialized JSON.
                        body = bodyData
                        headers { appendHeaders(optionalOptions) }
                    }

                onSuccess(response.readText())
            } catch (exc: Throwable) {
                onError(exc)
            }
        }
    }

    private fun HeadersBuilder.appendHeaders(optionalOptions: OptionalOptions?) {
        append(HttpHeaders.UserAgent, userAgentHeader)
        // append adds rather than replaces, so a caller's User-Agent becomes a second value after
        // the default.
        optionalOptions?.headers?.forEach { append(it.key, it.value) }
    }
}
