/*
 * Fixed warning texts, each held in text, stating which language fallback applied: the device
 * language or English.
 */
package com.usercentrics.sdk.models.language

internal enum class WarningMessages(val text: String) {

    DEFAULT_DEVICE_LANGUAGE(
        "Usercentrics: The language has been set to the device language."
    ),
    DEFAULT_SDK_LANGUAGE(
        "Usercentrics: The language has been set to the default one, English."
    )
}
