/*
 * Serializable grouping of four button entries under one object.
 */
package com.usercentrics.sdk.models.gdpr

import com.usercentrics.sdk.models.settings.Button
import com.usercentrics.sdk.models.settings.Label
import kotlinx.serialization.Serializable

/**
 * acceptAll and save hold a Label while denyAll and showSecondLayer hold a Button, so the two
 * pairs differ in type.
 */
@Serializable
internal data class Buttons(
    val acceptAll: Label,
    val denyAll: Button,
    val save: Label,
    val showSecondLayer: Button
)
