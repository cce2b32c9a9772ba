/*
 * Holds a font family name and integer size, serializable through kotlinx.serialization.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

@Serializable
data class CustomizationFont(
    val family: String,
    val size: Int
)
