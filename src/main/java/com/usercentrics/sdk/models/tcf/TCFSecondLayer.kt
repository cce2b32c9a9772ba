/*
 * Serializable second-layer settings of the TCF view: its texts, an overlay flag and the labels of
 * its tabs.
 */
package com.usercentrics.sdk.models.tcf

import kotlinx.serialization.Serializable

/**
 * The primary constructor takes description before title, while the four-argument one takes title
 * first, so named arguments keep the two strings from being swapped.
 */
@Serializable
data class TCFSecondLayer(
    val description: String,
    val isOverlayEnabled: Boolean,
    val tabs: TCFTabs,
    val title: String,
    val tcfSecondLayerDescription: String
) {

    // The second layer description defaults to the plain description
    constructor(
        title: String,
        description: String,
        isOverlayEnabled: Boolean,
        tabs: TCFTabs
    ) :
            this(
                description = description,
                isOverlayEnabled = isOverlayEnabled,
                tabs = tabs,
                title = title,
                tcfSecondLayerDescription = description
            )
}
