/*
 * Holds the CCPA first-layer display settings as a serializable data class; the second constructor
 * lets callers pass one description, and data-class equality and copy still treat the two
 * description fields as separate properties.
 */
package com.usercentrics.sdk.models.ccpa

import com.usercentrics.sdk.models.gdpr.FirstLayerDescription
import kotlinx.serialization.Serializable

/**
 * Serialization covers all six primary-constructor properties, so both description fields appear
 * in serialized output.
 */
@Serializable
internal data class CCPAFirstLayer(
    val description: FirstLayerDescription,
    val firstLayerDescription: FirstLayerDescription,
    val isLanguageSelectorEnabled: Boolean,
    val isOverlayEnabled: Boolean,
    val title: String,
    val variant: FirstLayerVariant
) {
    // Uses the same description for both description fields
    constructor(
        description: FirstLayerDescription,
        isLanguageSelectorEnabled: Boolean,
        isOverlayEnabled: Boolean,
        title: String,
        variant: FirstLayerVariant
    ) : this(description, description, isLanguageSelectorEnabled, isOverlayEnabled, title, variant)
}
