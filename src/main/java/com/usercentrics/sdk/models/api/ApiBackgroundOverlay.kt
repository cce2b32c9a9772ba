/*
 * Serializable pair of a darken integer and an integer target list.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiBackgroundOverlay(
        var darken: Int,
        var target: List<Int>
)
