/*
 * Carries mutable TCF settings: CMP identity, consensu location, GDPR and publisher flags, and the
 * chosen vendor and stack ids.
 */
package com.usercentrics.sdk.models.tcf

/**
 * Every property is a var, so settings stay changeable after construction.
 */
data class TCFOptions(
    var changedPurposes: TCFChangedPurposes,
    var cmpId: Int,
    var cmpVersion: Int,
    var consensuScriptPath: String,
    var consensuSubdomain: String,
    var gdprApplies: Boolean,
    var isServiceSpecific: Boolean,
    var publisherCountryCode: String,
    var purposeOneTreatment: Boolean,
    var vendorIds: List<Int>,
    var stackIds: List<Int>
)
