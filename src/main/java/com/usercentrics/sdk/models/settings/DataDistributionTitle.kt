/*
 * Holds two read-only, serializable title strings for processing location and third-party
 * countries.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

@Serializable
data class DataDistributionTitle(
    val processingLocationTitle: String,
    val thirdPartyCountriesTitle: String
)
