/*
 * Keeps one process-wide copy of the TCF consent state in companion fields. The initialize calls
 * fill these fields, and handleLanguageChange later rebuilds them. The initialize calls must run
 * first, because handleLanguageChange reads tcfData and categories with !! and throws if either is
 * still null. Purposes, special features and vendors are stored as JSON round-trip copies, so
 * consent edits on them do not reach the caller's lists.
 */
package com.usercentrics.sdk.containers.tcf

import com.usercentrics.sdk.ViewData
import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.models.tcf.TCFUISettings
import com.usercentrics.sdk.services.tcf.interfaces.TCFData

import kotlinx.serialization.builtins.list
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.serializer

// Deep copy of a list through a JSON round trip
private inline fun <reified T : Any> List<T>.deepCopy(): List<T> {
    // Needs a kotlinx serializer for T, and builds a new Json instance on every call.
    val json = Json(JsonConfiguration.Stable)
    val serialized = json.stringify(serializer<T>().list, this)
    return json.parse(serializer<T>().list, serialized)
}

class TCFGlobalState {

    companion object {
        var controllerId: String? = null
        var categories: List<Category>? = null
        var tcfData: TCFData? = null
        var tcfUI: TCFUISettings? = null

        fun initializeControllerId(controllerId: String) {
            this.controllerId = controllerId
        }

        fun initializeTcfData(tcfData: TCFData) {
            // Only the three lists whose items hold consent flags are copied; features, special
            // purposes and stacks keep the caller's list references.
            this.tcfData = TCFData(
                features = tcfData.features,
                specialPurposes = tcfData.specialPurposes,
                stacks = tcfData.stacks,
                purposes = tcfData.purposes.deepCopy(),
                specialFeatures = tcfData.specialFeatures.deepCopy(),
                vendors = tcfData.vendors.deepCopy()
            )
        }

        fun initializeUISettings(tcfuiSettings: TCFUISettings?) {
            this.tcfUI = tcfuiSettings
        }

        fun initializeCategories(categories: List<Category>) {
            this.categories = categories
        }

        fun handleLanguageChange(newData: ViewData) {
            // This runs before the TCF data is rebuilt, so the UI settings are already replaced if
            // a later step throws.
            initializeUISettings(newData.tcfUI)
            val newTCFData = newData.tcfData
            val newPurposes = newTCFData.purposes.deepCopy()
            val newSpecialFeatures = newTCFData.specialFeatures.deepCopy()
            val newVendors = newTCFData.vendors.deepCopy()
            // Consent is carried over by position, not by id: the current purpose at index 2
            // passes its consent and legitimate interest values to the new purpose at index 2. The
            // result has the length of the current lists, and a new list shorter than the current
            // one throws IndexOutOfBoundsException.
            this.tcfData = TCFData(
                features = newTCFData.features,
                specialPurposes = newTCFData.specialPurposes,
                stacks = newTCFData.stacks,
                purposes = this.tcfData!!.purposes.mapIndexed { index, purpose ->
                    newPurposes[index].apply {
                        consent = purpose.consent
                        legitimateInterestConsent = purpose.legitimateInterestConsent
                    }
                },
                specialFeatures = this.tcfData!!.specialFeatures.mapIndexed { index, feature ->
                    newSpecialFeatures[index].apply {
                        consent = feature.consent
                    }
                },
                vendors = this.tcfData!!.vendors.mapIndexed { index, vendor ->
                    newVendors[index].apply {
                        consent = vendor.consent
                        legitimateInterestConsent = vendor.legitimateInterestConsent
                    }
                }
            )

            // Unlike the TCF lists, newData's categories are not copied. Each category's services
            // list is replaced in place, and each service takes its consent from the stored
            // service at the same category and service index.
            this.categories = newData.categories.mapIndexed { newCategoryIndex, newCategory ->
                newCategory.services = newCategory.services.mapIndexed { newServiceIndex, newService ->
                    newService.consent = TCFGlobalState.categories!![newCategoryIndex].services[newServiceIndex].consent
                    newService
                }
                newCategory
            }
        }
    }
}
