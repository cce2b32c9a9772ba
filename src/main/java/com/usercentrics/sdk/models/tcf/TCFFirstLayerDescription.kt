package com.usercentrics.sdk.models.tcf

import kotlinx.serialization.Serializable

/**
 * Both texts are required, so a missing default or defaultDescription fails deserialization;
 * additionalInfo alone may be null.
 */
@Serializable
data class TCFFirstLayerDescription(
    val additionalInfo: String?,
    val default: String,
    val defaultDescription: String
) {
    // Uses the default text as the description as well
    constructor(additionalInfo: String?, default: String) : this(additionalInfo, default, default)
}
