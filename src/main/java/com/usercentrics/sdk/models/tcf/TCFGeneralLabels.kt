/*
 * Groups six non-null label strings into one serializable value; decoding requires every field,
 * since none has a default.
 */
package com.usercentrics.sdk.models.tcf

import kotlinx.serialization.Serializable

@Serializable
data class TCFGeneralLabels(
    val disclaimer: String,
    val features: String,
    val iabVendors: String,
    val nonIabPurposes: String,
    val nonIabVendors: String,
    val purposes: String
)
