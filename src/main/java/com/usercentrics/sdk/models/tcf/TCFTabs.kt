/*
 * Pairs the purposes and vendors tab labels for serialization.
 */
package com.usercentrics.sdk.models.tcf

import com.usercentrics.sdk.models.settings.Label
import kotlinx.serialization.Serializable

@Serializable
data class TCFTabs(
    val purposes: Label,
    val vendors: Label
)
