package com.usercentrics.sdk.models.settings

import com.usercentrics.sdk.models.ccpa.CCPAUISettings
import com.usercentrics.sdk.models.gdpr.UISettings
import com.usercentrics.sdk.models.tcf.TCFUISettings

/**
 * Not marked serializable, unlike ProcessingCompany. Any of the three UI variants may be null;
 * callers must check which one is present before use.
 */
data class Settings(
    var controllerId: String,

    var id: String,

    // UI settings
    var ui: UISettings?,

    // CCPA UI settings
    var ccpaui: CCPAUISettings?,

    // TCF UI Settings
    var tcfui: TCFUISettings?,

    // this settings model version
    var version: String
)
