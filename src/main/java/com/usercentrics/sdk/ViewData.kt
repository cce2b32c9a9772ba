/*
 * Bundles what a consent view needs: the controller id, services, categories, CCPA and TCF data,
 * and the UI variant. The GDPR, CCPA and TCF UI settings are nullable and default to null.
 */
package com.usercentrics.sdk

import com.usercentrics.ccpa.CCPAData
import com.usercentrics.sdk.models.ccpa.CCPAUISettings
import com.usercentrics.sdk.models.common.UIVariant
import com.usercentrics.sdk.models.gdpr.UISettings
import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.models.settings.Service
import com.usercentrics.sdk.models.tcf.TCFUISettings
import com.usercentrics.sdk.services.tcf.interfaces.TCFData

data class ViewData(
    var controllerId: String,
    var services: List<Service>,
    var categories: List<Category>,
    var gdprUI: UISettings? = null,
    var ccpaUI: CCPAUISettings? = null,
    var tcfUI: TCFUISettings? = null,
    var ccpaData: CCPAData,
    var tcfData: TCFData,
    var uiVariant: UIVariant
)
