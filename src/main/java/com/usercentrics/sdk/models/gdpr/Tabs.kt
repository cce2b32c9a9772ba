/*
 * Holds two serializable Button values, one for categories and one for services.
 */
package com.usercentrics.sdk.models.gdpr

import com.usercentrics.sdk.models.settings.Button
import kotlinx.serialization.Serializable

@Serializable
data class Tabs(
    val categories: Button,
    val services: Button
)
