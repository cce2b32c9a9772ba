/*
 * Serializable wrapper whose data field holds a read-only list of ConsentData.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ConsentsList(
    val data: List<ConsentData>
)
