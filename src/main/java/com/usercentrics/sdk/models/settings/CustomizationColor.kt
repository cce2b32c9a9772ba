/*
 * Holds the primary colour as a plain string, serializable through kotlinx.serialization.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

@Serializable
data class CustomizationColor(
    val primary: String
)
