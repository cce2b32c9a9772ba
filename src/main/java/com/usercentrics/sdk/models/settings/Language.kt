/*
 * Serializable, mutable record of available entries, one selected value and a nullable selector
 * flag.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

@Serializable
data class Language(
    var available: MutableList<String>,
    var isSelectorEnabled: Boolean?,
    var selected: String
)
