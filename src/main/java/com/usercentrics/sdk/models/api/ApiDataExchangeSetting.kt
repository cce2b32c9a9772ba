/*
 * Kotlinx-serializable mutable pair of a name list and an integer type.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiDataExchangeSetting(
    var names: List<String>,
    var type: Int
)
