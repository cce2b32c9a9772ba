/*
 * Serializable second-layer model with title, description, overlay flag and tabs; a secondary
 * constructor takes the title first and fills the extra field from the description.
 */
package com.usercentrics.sdk.models.gdpr

import kotlinx.serialization.Serializable

/**
 * Serialization covers only the five primary properties, and none has a default, so decoding needs
 * all five, secondLayerDescription included.
 */
@Serializable
data class SecondLayer(
    val description: String,
    val isOverlayEnabled: Boolean,
    val tabs: Tabs,
    val title: String,
    val secondLayerDescription: String
) {
    // The description also serves as the second layer description.
    constructor(
        title: String,
        description: String,
        isOverlayEnabled: Boolean,
        tabs: Tabs
    ) : this(
        description,
        isOverlayEnabled,
        tabs,
        title,
        description
    )
}
