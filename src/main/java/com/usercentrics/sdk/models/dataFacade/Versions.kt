/*
 * Serializable application, service and settings version strings, nested in ConsentHistory.
 */
package com.usercentrics.sdk.models.dataFacade

import kotlinx.serialization.Serializable

@Serializable
internal data class Versions(
    val application: String,
    val service: String,
    val settings: String
)
