/*
 * Serializable CCPA record whose Double field is written under the name timestamp.
 */
package com.usercentrics.sdk.models.deviceStorage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class StorageCCPA(
        @SerialName("timestamp")
        val timestampInMillis: Double
)
