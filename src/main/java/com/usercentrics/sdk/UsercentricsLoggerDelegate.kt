/*
 * Holds one callback per log level, each taking the message and an optional cause.
 */
package com.usercentrics.sdk

class UsercentricsLoggerDelegate(
    val logDebug: (message: String, cause: Throwable?) -> Unit,
    val logWarning: (message: String, cause: Throwable?) -> Unit,
    val logError: (message: String, cause: Throwable?) -> Unit,
)
