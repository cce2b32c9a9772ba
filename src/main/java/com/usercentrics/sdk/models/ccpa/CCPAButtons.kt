/*
 * Groups two Label values and one Button into one kotlinx-serializable value.
 */
package com.usercentrics.sdk.models.ccpa

import com.usercentrics.sdk.models.settings.Button
import com.usercentrics.sdk.models.settings.Label
import kotlinx.serialization.Serializable

/**
 * Property names serve as the serialized keys, since none is renamed.
 */
@Serializable
data class CCPAButtons(
    val save: Label,
    val showSecondLayer: Button,
    val optOutNotice: Label
)
