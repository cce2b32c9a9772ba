/*
 * Serializable record that pairs a TC string with the integer IDs of disclosed vendors.
 */
package com.usercentrics.sdk.models.deviceStorage

import kotlinx.serialization.Serializable

@Serializable
internal data class StorageTCF(
    val tcString: String,
    val vendorsDisclosed: List<Int>
)
