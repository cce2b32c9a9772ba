/*
 * Holds the serializable settings for a CCPA second-layer screen, mapping each property to a JSON
 * key. A secondary constructor copies one description into both description fields.
 */
package com.usercentrics.sdk.models.ccpa

import com.usercentrics.sdk.models.gdpr.Tabs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding requires every key, including secondLayerDescription.
 * Decoding goes through the primary constructor, never the one-description constructor.
 */
@Serializable
data class CCPASecondLayer(
    @SerialName("description") val description: String,
    @SerialName("secondLayerDescription") val secondLayerDescription: String,
    @SerialName("isLanguageSelectorEnabled") val isLanguageSelectorEnabled: Boolean,
    @SerialName("isOverlayEnabled") val isOverlayEnabled: Boolean,
    @SerialName("tabs") val tabs: Tabs,
    @SerialName("title") val title: String,
    @SerialName("variant") val variant: SecondLayerVariant
) {
    // Uses the description for the second layer as well
    constructor(
        description: String,
        isLanguageSelectorEnabled: Boolean,
        isOverlayEnabled: Boolean,
        tabs: Tabs,
        title: String,
        variant: SecondLayerVariant
    ) : this(description, description, isLanguageSelectorEnabled, isOverlayEnabled, tabs, title, variant)
}
