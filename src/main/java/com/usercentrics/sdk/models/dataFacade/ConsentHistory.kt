/*
 * Serializable consent record: the shared consent fields plus language, versions and a timestamp.
 */
package com.usercentrics.sdk.models.dataFacade

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ConsentHistory(
    override var action: ConsentAction,
    override var status: Boolean,
    override var type: ConsentType,
    val language: String,
    @SerialName("timestamp") val timestampInSeconds: Double,
    val versions: Versions
) : ConsentInterface
