/*
 * Serializable model of one disclosure entry; identifier, type and purposes must be present, while
 * a missing name becomes an empty string and other fields null.
 */
package com.usercentrics.sdk.models.tcf

import kotlinx.serialization.Serializable

@Serializable
internal data class DisclosuresObject(
    val identifier: String,
    val type: DisclosuresObjectType,
    val maxAgeSeconds: Double? = null,
    val domain: String? = null,
    val purposes: List<Int>,
    val name: String? = ""
)
