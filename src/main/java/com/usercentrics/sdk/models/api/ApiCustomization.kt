/*
 * Serializable branding settings whose color, font and logo URL may each be null.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCustomization(
        var color: ApiCustomizationColor?,
        var font: ApiCustomizationFont?,
        var logoUrl: String?
)
