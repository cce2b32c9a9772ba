/*
 * Serializable wrapper for a list of aggregator services under templates.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiAggregatorTemplates(
    var templates: List<ApiAggregatorService>
)
