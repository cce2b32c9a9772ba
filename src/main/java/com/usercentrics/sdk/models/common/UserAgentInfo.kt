/*
 * Holds platform, OS, SDK and app identifiers and joins them into one slash-separated header
 * string.
 */
package com.usercentrics.sdk.models.common

data class UserAgentInfo(
    var platform: String,
    var osVersion: String,
    var sdkVersion: String,
    var appID: String
) {
    /**
     * For example, values p, o, s and a give "Mobile/p/o/s/a"; empty fields leave adjacent
     * slashes.
     */
    fun toHeader(): String = "Mobile/$platform/$osVersion/$sdkVersion/$appID"
}
