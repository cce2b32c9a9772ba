/*
 * Applied to a Ktor HttpClientConfig, this installs the HttpTimeout feature with the request
 * timeout set from the constructor's milliseconds.
 */
package com.usercentrics.sdk

import io.ktor.client.HttpClientConfig
import io.ktor.client.features.HttpTimeout

/**
 * Timeout configuration for the Ktor HTTP client.
 */
internal class UsercentricsTimeoutConfig(
    private val timeoutMillis: Long
): (HttpClientConfig<*>) -> Unit {

    override fun invoke(httpClientConfig: HttpClientConfig<*>) {
        httpClientConfig.install(HttpTimeout) {
            // Only the request timeout is set here; the connect and socket timeouts are left
            // unset.
            requestTimeoutMillis = timeoutMillis
        }
    }
}
