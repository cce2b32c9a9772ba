/*
 * Pairs a service name with its consent status, which may be null.
 */
package com.usercentrics.sdk.services.events

internal data class ConsentStatusObject(
    val name: String,
    val status: Boolean?
)
