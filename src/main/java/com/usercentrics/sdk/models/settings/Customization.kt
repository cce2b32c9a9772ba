package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

/**
 * Customization keys
 */
@Serializable
data class Customization(
    val color: CustomizationColor,
    val font: CustomizationFont,
    val theme: Int,
    val logoUrl: String?
)
