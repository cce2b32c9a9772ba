/*
 * Serializable wrapper around a single text label, usable with kotlinx.serialization.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

@Serializable
data class Label(
    val label: String
)
