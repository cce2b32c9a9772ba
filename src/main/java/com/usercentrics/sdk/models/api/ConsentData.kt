/*
 * Serializable record holding one consentId string; ConsentsList collects these.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ConsentData(
    val consentId: String
)
