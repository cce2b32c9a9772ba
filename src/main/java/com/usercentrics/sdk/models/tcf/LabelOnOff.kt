/*
 * Serializable pair of display texts for a toggle's on and off states.
 */
package com.usercentrics.sdk.models.tcf

import kotlinx.serialization.Serializable

@Serializable
data class LabelOnOff(
    val onLabel: String,
    val offLabel: String
)
