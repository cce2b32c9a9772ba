/*
 * Mutable error value with a message and an optional underlying Throwable, defaulting to null.
 */
package com.usercentrics.sdk.models.common

data class UCError(
    var message: String,
    var cause: Throwable? = null
)
