/*
 * Groups CCPA option values in mutable properties that holders can change in place.
 */
package com.usercentrics.sdk.models.ccpa

internal data class CCPAOptions(
    var iabAgreementExists: Boolean,
    var isActive: Boolean,
    var region: CCPARegion,
    var reshowAfterDays: Int,
    var showOnPageLoad: Boolean
)
