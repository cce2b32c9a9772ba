/*
 * Holds one consent record as plain string fields that kotlinx.serialization can encode and
 * decode.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

/**
 * The generated serializer lets input omit referrerControllerId, which then takes its default;
 * every other property is required when decoding.
 */
@Serializable
data class GraphQLConsent (
    val action: String,
    val appVersion: String,
    val controllerId: String,
    val consentStatus: String,
    val consentTemplateId: String,
    val consentTemplateVersion: String,
    val language: String,
    val processorId: String,
    val referrerControllerId: String = "",
    val settingsId: String,
    val settingsVersion: String,
    val updatedBy: String
)
