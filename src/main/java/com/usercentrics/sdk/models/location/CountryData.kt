/*
 * Country record of code, name and region code, serialized by kotlinx.serialization with property
 * names as keys.
 */
package com.usercentrics.sdk.models.location

import kotlinx.serialization.Serializable

@Serializable
data class CountryData (
    val countryCode: String,
    val countryName: String,
    val regionCode: String,
)
