/*
 * Serializable map of keys to cache entries, each checked separately for expiry.
 */
package com.usercentrics.sdk.models.deviceStorage

import kotlinx.serialization.Serializable

@Serializable
internal data class StorageCache(val map: Map<String, CacheEntry>)
