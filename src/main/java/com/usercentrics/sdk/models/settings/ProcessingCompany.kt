/*
 * Holds three mutable, non-null strings, serializable through kotlinx.serialization.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

@Serializable
data class ProcessingCompany(
    var address: String,

    var dataProtectionOfficer: String,

    var name: String
)
