/*
 * Models one service record decoded with kotlinx serialization: template fields from the shared
 * interface, plus category, default consent, deactivation and hidden flags, and nested sub-consent
 * services.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiService(
    override var description: String?,
    override var templateId: String,
    override var version: String,

    var categorySlug: String,
    var defaultConsentStatus: Boolean,
    var isDeactivated: Boolean,
    var isHidden: Boolean,

    var subConsents: List<ApiBaseService>
) : ApiBaseServiceInterface
