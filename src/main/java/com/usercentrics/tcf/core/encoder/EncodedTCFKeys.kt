/*
 * Holds the encoded TCF keys as one mutable value object. The five numeric header fields are
 * nullable Ints left null until set, and the rest are Strings starting empty, except
 * publisherCountryCode, which starts as "AA".
 */
package com.usercentrics.tcf.core.encoder

/**
 * As a data class, equals, hashCode, toString and copy all use every constructor property, so two
 * instances with the same field values compare equal.
 */
data class EncodedTCFKeys(
    var version: Int? = null,
    var numCustomPurposes: String = "",
    var cmpId: Int? = null,
    var cmpVersion: Int? = null,
    var consentScreen: String = "",
    var vendorListVersion: String = "",
    var policyVersion: Int? = null,
    var segmentType: String = "",
    var created: String = "",
    var lastUpdated: String = "",
    var consentLanguage: String = "",
    var publisherCountryCode: String = "AA",
    var isServiceSpecific: String = "",
    var useNonStandardStacks: String = "",
    var purposeOneTreatment: Int? = null,
    var specialFeatureOptins: String = "",
    var purposeConsents: String = "",
    var purposeLegitimateInterests: String = "",
    var publisherConsents: String = "",
    var publisherLegitimateInterests: String = "",
    var publisherCustomConsents: String = "",
    var publisherCustomLegitimateInterests: String = "",
    var vendorConsents: String = "",
    var vendorLegitimateInterests: String = "",
    var vendorsDisclosed: String = "",
    var vendorsAllowed: String = "",
    var publisherRestrictions: String = ""
)
