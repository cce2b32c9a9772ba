/*
 * Serializable holder whose only field is a single fileName string.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ServiceGenerateData(val fileName: String)
