/*
 * Serializable data holding a first-layer title, an overlay flag and two descriptions.
 */
package com.usercentrics.sdk.models.gdpr

import kotlinx.serialization.Serializable

@Serializable
data class FirstLayer(
    val description: FirstLayerDescription,
    val firstLayerDescription: FirstLayerDescription,
    val isOverlayEnabled: Boolean,
    val title: String
) {
    /**
     * Fills both description and firstLayerDescription with the same value, so they start out
     * equal.
     */
    constructor(
        description: FirstLayerDescription,
        isOverlayEnabled: Boolean,
        title: String
    ) : this(description, description, isOverlayEnabled, title)
}
