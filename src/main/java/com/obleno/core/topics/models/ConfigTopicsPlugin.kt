/*
 * Config for the topics plugin, disabled by default, read from JSON by
 * ConfigTopicsPluginJsonAdapter.
 */
package com.obleno.core.topics.models

import cache.TopicsCacheType
import com.squareup.moshi.JsonClass
import plugin.ConfigPlugin

@JsonClass(generateAdapter = true)
internal data class ConfigTopicsPlugin(
    override val enabled: Boolean = false,
    val shouldRecordObservation: Boolean = true,
    val sessionLifetime: Long = 7200,
    val cacheType: TopicsCacheType = TopicsCacheType.OVERRIDE,
) : ConfigPlugin
