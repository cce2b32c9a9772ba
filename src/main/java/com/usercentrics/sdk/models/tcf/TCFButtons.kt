/*
 * Serializable group of five button entries, where denyAll is typed Button and the other four are
 * Label.
 */
package com.usercentrics.sdk.models.tcf

import com.usercentrics.sdk.models.settings.Button
import com.usercentrics.sdk.models.settings.Label
import kotlinx.serialization.Serializable

@Serializable
data class TCFButtons(
    val acceptAll: Label,
    val denyAll: Button,
    val save: Label,
    val manageSettings: Label,
    val showVendorTab: Label
)
