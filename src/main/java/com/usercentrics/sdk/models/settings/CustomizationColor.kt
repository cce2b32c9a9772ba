package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

/**
 * Serializable model holding the primary colour string; no format check or parsing happens here.
 */
@Serializable
internal data class CustomizationColor(
    val primary: String
)
