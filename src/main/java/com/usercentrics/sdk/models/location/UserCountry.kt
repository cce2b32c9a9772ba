/*
 * Serializable country record whose fields default to empty strings.
 */
package com.usercentrics.sdk.models.location

import kotlinx.serialization.Serializable

@Serializable
data class UserCountry(
    val code: String = "",
    val name: String = "",
    val regionCode: String = ""
) {
    /**
     * True only when code and name are both non-empty; regionCode is not checked.
     */
    fun isObjectWithValues() = code != "" && name != ""
}
