/*
 * Serializable wrapper holding one CountryData under the key clientLocation.
 */
package com.usercentrics.sdk.models.location

import kotlinx.serialization.Serializable

@Serializable
data class LocationData (val clientLocation: CountryData)
