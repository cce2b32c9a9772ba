/*
 * Serializable default description text, an optional short description, and the flag
 * isShortEnabled.
 */
package com.usercentrics.sdk.models.gdpr

import kotlinx.serialization.Serializable

@Serializable
data class FirstLayerDescription(
    val isShortEnabled: Boolean,
    val defaultDescription: String,
    val shortDescription: String?
) {
    /**
     * Takes the arguments in a different order, passing default on as defaultDescription with
     * isShortEnabled last.
     */
    constructor(
        default: String,
        shortDescription: String?,
        isShortEnabled: Boolean
    ) : this(isShortEnabled, default, shortDescription)
}
