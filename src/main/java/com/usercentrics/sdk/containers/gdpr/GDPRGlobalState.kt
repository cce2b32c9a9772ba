package com.usercentrics.sdk.containers.gdpr

import com.usercentrics.sdk.ViewData
import com.usercentrics.sdk.models.gdpr.UISettings
import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.models.settings.Service

/**
 * GDPRGlobalState is responsible to store the state and actions of the gdpr page
 */

internal object GDPRGlobalState {

    var controllerId: String? = null
    var categories: List<Category>? = null
    var gdprUI: UISettings? = null

    fun initializeControllerId(controllerId:String){
        this.controllerId = controllerId
    }

    fun initializeCategories(categories: List<Category>){
        this.categories = categories
    }

    fun initializeUISettings(gdprUISettings: UISettings?){
        this.gdprUI = gdprUISettings
    }

    fun handleLanguageChange(newData: ViewData) {
        // Stored consents updated by languageCode needs
        // to be restored for the services view
        initializeUISettings(newData.gdprUI)
        // Consents are copied by position, not by id. Categories must already be set, with the
        // same categories and services in the same order and counts as newData, so the choices
        // made so far survive the language switch.
        categories = newData.categories.mapIndexed { index, category ->
            category.services = category.services.mapIndexed { i, service ->
                service.consent = categories!![index].services[i].consent
                service
            }
            category
        }
    }
}
