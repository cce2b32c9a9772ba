/*
 * Serializable vendor data made of six String fields, covering features, purposes, special
 * purposes and features, legitimate interest and privacy policy.
 */
package com.usercentrics.sdk.models.tcf

import kotlinx.serialization.Serializable

@Serializable
data class Vendor(
    val features: String,
    val legitimateInterest: String,
    val privacyPolicy: String,
    val purposes: String,
    val specialFeatures: String,
    val specialPurposes: String,
)
