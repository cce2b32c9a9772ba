/*
 * Serializable holder of two integer lists, purposes and legIntPurposes, both mutable and
 * reassignable.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiTCF2ChangedPurposes(
    var purposes: MutableList<Int>,
    var legIntPurposes: MutableList<Int>
)
