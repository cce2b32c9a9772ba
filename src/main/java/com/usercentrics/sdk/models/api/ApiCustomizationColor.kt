/*
 * Serializable color settings with one required, non-null primary color string.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCustomizationColor(
        var primary: String
)
