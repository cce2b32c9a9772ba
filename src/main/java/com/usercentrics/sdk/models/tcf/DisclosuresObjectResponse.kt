/*
 * Serializable wrapper whose one required disclosures field holds the list of DisclosuresObject
 * entries.
 */
package com.usercentrics.sdk.models.tcf

import kotlinx.serialization.Serializable

@Serializable
internal data class DisclosuresObjectResponse(
    val disclosures: List<DisclosuresObject>
)
