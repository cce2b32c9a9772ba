/*
 * Holds the serializable settings for the TCF first layer; its second constructor takes five
 * values and reuses description as tcfFirstLayerDescription.
 */
package com.usercentrics.sdk.models.tcf

import kotlinx.serialization.Serializable

/**
 * Serialization uses only the primary constructor's six properties, and none has a default, so
 * decoding needs both descriptions even when they match.
 */
@Serializable
data class TCFFirstLayer constructor(
    val description: TCFFirstLayerDescription,
    val hideToggles: Boolean,
    val isOverlayEnabled: Boolean,
    val title: String,
    val appLayerNoteResurface: String,
    val tcfFirstLayerDescription: TCFFirstLayerDescription,
) {
    // Uses the main description as the TCF first layer description
    constructor(
        description: TCFFirstLayerDescription,
        hideToggles: Boolean,
        isOverlayEnabled: Boolean,
        title: String,
        appLayerNoteResurface: String,
    ) : this(description, hideToggles, isOverlayEnabled, title, appLayerNoteResurface, description)
}
