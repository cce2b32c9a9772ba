/*
 * Groups five required string values for a settings record into one serializable data class.
 */
package com.usercentrics.sdk.models.dataFacade

import kotlinx.serialization.Serializable

/**
 * No property has a default, so deserializing input without any field fails.
 */
@Serializable
data class DataTransferObjectSettings(
    val id: String,
    val controllerId: String,
    val referrerControllerId: String,
    val language: String,
    val version: String
)
