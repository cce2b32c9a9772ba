/*
 * Names storage keys, each constant exposing its literal key through text.
 */
package com.usercentrics.sdk.models.deviceStorage

internal enum class StorageKeys(val text: String) {
    CACHE_KEY("uc_cache"),
    CCPA("uc_ccpa"),
    /**
     * Unlike the rest, this key is uppercase without the uc_ prefix.
     */
    CMP_ID("CMP-ID"),
    CONSENTS_BUFFER("uc_consents_buffer"),
    SESSION_TIMESTAMP("uc_session_timestamp"),
    SETTINGS("uc_settings"),
    TCF("uc_tcf"),
    USER_INTERACTION("uc_user_interaction"),
}
