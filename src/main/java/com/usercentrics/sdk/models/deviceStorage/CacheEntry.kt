/*
 * Holds cached string content stamped with its creation time, read from klock as Unix
 * milliseconds.
 */
package com.usercentrics.sdk.models.deviceStorage

import com.soywiz.klock.DateTime
import kotlinx.serialization.Serializable

@Serializable
internal data class CacheEntry(
        val content: String,
        val timestampInMillis: Long = DateTime.nowUnixLong()
) {
    /**
     * Age must be strictly below the limit: stored at 1000, checked at 1500 with limit 500 gives
     * false.
     */
    fun isValid(maxDurationInMillis: Long): Boolean = (DateTime.nowUnixLong() - timestampInMillis) < maxDurationInMillis
}
