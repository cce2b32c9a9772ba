/*
 * Apply a user's toggle to mutable consent state in place, either to TCF purposes, special
 * features, stacks and vendors inside a TCFData, or to services within categories. Each handler
 * acts on the first entry whose id matches and does nothing when none matches. A stack toggle fans
 * out to every purpose and special feature the stack lists. Category and service toggles also
 * report each changed service through the addUserDecision callback.
 */
package com.usercentrics.sdk.containers.tcf

import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.models.settings.Service
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFStack
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor

internal fun onPurposeToggleHandler(tcfData: TCFData, id: Int, consentStatus: Boolean, legitimateInterestStatus: Boolean?) {
    val selectedPurpose = tcfData.purposes.firstOrNull { it.id == id }
    selectedPurpose?.run {
        consent = consentStatus
    }

    // A null legitimate-interest status leaves legitimateInterestConsent as it was, while consent
    // is written whenever the purpose exists.
    if (legitimateInterestStatus != null) {
        selectedPurpose?.run {
            legitimateInterestConsent = legitimateInterestStatus
        }
    }
}

internal fun onSpecialFeatureToggleHandler(tcfData: TCFData, id: Int, consentStatus: Boolean) {
    tcfData.specialFeatures.firstOrNull { it.id == id }?.run {
        consent = consentStatus
    }
}

internal fun onStackToggleHandler(tcfData: TCFData, id: Int, status: Boolean) {
    tcfData.stacks.firstOrNull { it.id == id }?.run {
        // Only consent is set on the stack's purposes, and their legitimate-interest flags stay
        // unchanged. Ids that the stack lists but the data lacks are skipped.
        tcfData.purposes.forEach { purpose ->
            if (purposeIds.contains(purpose.id)) {
                purpose.consent = status
            }
        }
        tcfData.specialFeatures.forEach { feature ->
            if (specialFeatureIds.contains(feature.id)) {
                feature.consent = status
            }
        }
    }
}

internal fun onCategoryToggleHandler(categories: List<Category>, id: String, consentStatus: Boolean, addUserDecision: (String, Boolean) -> Unit) {
    categories.firstOrNull { it.slug == id }?.run {
        // A category with null services changes nothing and reports no decision.
        services?.forEach {
            it.consent.status = consentStatus
            addUserDecision(it.id, consentStatus)
        }
    }
}

internal fun onServiceToggleHandler(category: Category, service: Service, consentStatus: Boolean, addUserDecision: (String, Boolean) -> Unit) {
    // The service is matched by id within this category, so a service that is absent from it is
    // ignored.
    category.services.firstOrNull { it.id == service.id }?.run {
        consent.status = consentStatus
        addUserDecision(service.id, consentStatus)
    }
}

internal fun onVendorToggleHandler(tcfData: TCFData, id: Int, consentStatus: Boolean, legitimateInterestStatus: Boolean?) {
    val selectedVendor = tcfData.vendors.firstOrNull { it.id == id }

    selectedVendor?.run {
        consent = consentStatus
    }

    if (legitimateInterestStatus != null) {
        selectedVendor?.run {
            legitimateInterestConsent = legitimateInterestStatus
        }
    }
}
