/*
 * Keeps CCPA consent data, categories, UI settings and a controller id in one shared object that
 * the CCPA header, footer and page adapter read. The initialize functions must run before those
 * views are built, because the readers dereference these fields with !!.
 */
package com.usercentrics.sdk.containers.ccpa

import com.usercentrics.ccpa.CCPAData
import com.usercentrics.sdk.ViewData
import com.usercentrics.sdk.models.ccpa.CCPAUISettings
import com.usercentrics.sdk.models.settings.Category

object CCPAGlobalState {
    var ccpaData: CCPAData? = null
    var categories: List<Category>? = null
    var ccpaUI: CCPAUISettings? = null
    var controllerId: String? = null

    fun initializeControllerId(controllerId: String) {
        this.controllerId = controllerId
    }

    fun initializeCategories(categories: List<Category>) {
        this.categories = categories
    }

    fun initializeCCPAData(ccpaData: CCPAData) {
        // Stores a new CCPAData built from the argument's four fields rather than keeping the
        // passed instance.
        this.ccpaData = CCPAData(
            version = ccpaData.version,
            noticeGiven = ccpaData.noticeGiven,
            optedOut = ccpaData.optedOut,
            lspact = ccpaData.lspact
        )
    }

    fun initializeUISettings(ccpaUISettings: CCPAUISettings?) {
        this.ccpaUI = ccpaUISettings
    }

    /**
     * Replaces UI settings, data and categories from the new ViewData; controllerId stays as it
     * was.
     */
    fun handleLanguageChange(newData: ViewData) {
        initializeUISettings(newData.ccpaUI)
        initializeCCPAData(newData.ccpaData)
        categories = newData.categories
    }
}
