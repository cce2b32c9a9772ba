/*
 * Serializable button setting with an enabled flag, a label and an optional url that defaults to
 * null.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

@Serializable
data class Button(
    val isEnabled: Boolean,
    val label: String,
    val url: String? = null
)
