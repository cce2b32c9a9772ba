/*
 * Bundles the general, non-TCF, vendor and cookie-information label sets into one value.
 */
package com.usercentrics.sdk.models.tcf

import com.usercentrics.sdk.models.gdpr.Labels
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates its serializer at compile time.
 */
@Serializable
data class TCFLabels(
    val general: TCFGeneralLabels,
    val nonTCFLabels: Labels,
    val vendor: Vendor,
    val cookieInformation: CookieInformationLabels
)
