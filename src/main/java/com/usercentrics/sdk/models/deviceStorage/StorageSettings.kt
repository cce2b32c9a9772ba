/*
 * Serializable settings whose fields default to empty, so absent fields decode as empty values.
 */
package com.usercentrics.sdk.models.deviceStorage

import kotlinx.serialization.Serializable

@Serializable
data class StorageSettings(
    val controllerId: String = "",
    val id: String = "",
    val language: String = "",
    val services: List<StorageService> = listOf(),
    val version: String = ""
) {

    /**
     * True only if all four strings are non-empty and services holds an entry; defaults give
     * false.
     */
    fun isObjectWithValues(): Boolean {
        return !(
                controllerId == "" ||
                        id == "" ||
                        language == "" ||
                        services.isEmpty() ||
                        version == ""
                )
    }
}
