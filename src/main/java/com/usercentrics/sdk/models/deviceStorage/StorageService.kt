/*
 * Serializable record of one service's stored consent: its history, ids and a boolean status.
 */
package com.usercentrics.sdk.models.deviceStorage

import com.usercentrics.sdk.models.dataFacade.ConsentHistory
import kotlinx.serialization.Serializable

@Serializable
data class StorageService(
    val history: List<ConsentHistory>,
    val id: String,
    val processorId: String,
    val status: Boolean
)
