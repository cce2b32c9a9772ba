/*
 * Holds serializable labels for the consent, legitimate-interest and special-features toggles, the
 * last one typed as LabelOnOff.
 */
package com.usercentrics.sdk.models.tcf

import com.usercentrics.sdk.models.settings.Label
import kotlinx.serialization.Serializable

@Serializable
data class Toggles(
    val consent: Label,
    val legitimateInterest: Label,
    val specialFeaturesToggle: LabelOnOff,
)
