/*
 * Serializable font settings whose family and size are both required and non-null.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCustomizationFont(
        var family: String,
        var size: Int
)
