/*
 * Holds the inputs for a GDPR page: UI settings, controller id, category list, header container,
 * and a decision callback taking a String and a Boolean.
 */
package com.usercentrics.sdk.containers.gdpr

import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.models.gdpr.UISettings
import com.usercentrics.sdk.models.settings.Category

internal data class GDPRPageAdapterData(
    val uiSettings: UISettings,
    val controllerId: String,
    val categoriesList: List<Category>,
    val headerContainer: HeaderContainer,
    val addUserDecision: (String, Boolean) -> Unit
)
