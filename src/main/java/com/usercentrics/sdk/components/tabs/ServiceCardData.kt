/*
 * Holds the labels and category identifiers that a ServiceCard needs for rendering.
 */
package com.usercentrics.sdk.components.tabs

import com.usercentrics.sdk.models.gdpr.Labels

data class ServiceCardData(
        val uiLabels: Labels,
        val categorySlug: String,
        val categoryName: String,
        val cardTag: String
)
