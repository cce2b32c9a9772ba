/*
 * Compile-time constants shared across the package: a fallback version string, a default timeout,
 * and several base endpoint URLs.
 */
package com.usercentrics.sdk.models.api

internal object Constants {
    const val FALLBACK_VERSION = "latest"
    /**
     * Ten seconds, given in milliseconds as a Long.
     */
    const val DEFAULT_TIMEOUT_MILLIS = 10000L

    const val CONSENTS = "https://consents-api.cmp-vendor.example"
    const val BILLING = "https://app.cmp-vendor.example/session/1px.png"
    const val CDN = "https://api.cmp-vendor.example"
    const val AGGREGATOR_CDN = "https://aggregator.service.cmp-vendor.example"
    const val GRAPHQL = "https://graphql.cmp-vendor.example/graphql"
}
