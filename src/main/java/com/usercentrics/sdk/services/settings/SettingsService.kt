/*
 * Holds the consent settings that are loaded and mapped at startup and answers queries about their
 * categories, services, TCF, CCPA and version-change rules. initSettings fetches the settings
 * JSON, then the service details for every consent template. It maps both into ExtendedSettings,
 * drops empty categories and stores the result in the shared settings property. That property is
 * lateinit, so resetInstance or a successful initSettings must run before any getter or setter;
 * otherwise Kotlin throws UninitializedPropertyAccessException. The consent-update helpers return
 * new lists and never write back; callers persist results through setCategories.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.UsercentricsLogger
import com.usercentrics.sdk.models.api.ApiAggregatorService
import com.usercentrics.sdk.models.api.ApiBaseServiceInterface
import com.usercentrics.sdk.models.api.ApiSettings
import com.usercentrics.sdk.models.common.UCError
import com.usercentrics.sdk.models.common.UserDecision
import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.models.settings.Consent
import com.usercentrics.sdk.models.settings.ConsentStatus
import com.usercentrics.sdk.models.settings.DataExchangeSetting
import com.usercentrics.sdk.models.settings.ExtendedSettings
import com.usercentrics.sdk.models.settings.Service
import com.usercentrics.sdk.models.settings.Settings
import com.usercentrics.sdk.models.settings.SettingsVersion
import com.usercentrics.sdk.models.tcf.TCFChangedPurposes
import com.usercentrics.sdk.services.api.ServicesApi
import com.usercentrics.sdk.services.api.SettingsApi
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.location.Location

class SettingsService (
    private val settingsApi: SettingsApi,
    private val servicesApi: ServicesApi,
    private val locationInstance: Location,
    private val storageInstance: DeviceStorage,
    private val logger: UsercentricsLogger
) {
    /**
     * Replaced as a whole by initSettings and resetInstance; setCategories and setControllerId
     * mutate the current instance in place.
     */
    lateinit var settings: ExtendedSettings

    fun resetInstance() {
        settings = ExtendedSettings()
    }

    fun setCategories(categories: List<Category>) {
        settings.categories = categories
    }

    fun setControllerId(controllerId: String) {
        settings.controllerId = controllerId
    }

    /**
     * Builds a Settings object from a subset of the stored fields, leaving out categories, TCF,
     * CCPA and data exchange data.
     */
    fun getBaseSettings(): Settings =
        Settings(
            settings.controllerId,
            settings.id,
            settings.ui,
            settings.ccpaui,
            settings.tcfui,
            settings.version
        )

    fun getControllerId(): String = settings.controllerId

    fun getCategories(): List<Category> = settings.categories

    fun getCategoryBySlug(categorySlug: String): Category? =
        getCategories().firstOrNull { it.slug == categorySlug }

    fun getDataExchangeSettings(): List<DataExchangeSetting> = settings.dataExchangeSettings

    fun getEssentialCategories(): List<Category> = getCategories().filter { category ->
        category.isEssential
    }

    fun getNonEssentialCategories(): List<Category> = getCategories().filter { category ->
        !category.isEssential
    }

    /**
     * Returns services from every category, including the one with slug "none". A service listed
     * in two categories appears twice.
     */
    fun getServices(): List<Service> = getCategories().let { categories ->
        if (categories.isNotEmpty()) {
            getServicesFromCategories(categories)
        } else {
            emptyList()
        }
    }

    fun getServicesWithConsent(): List<Service> = getServices().filter { service ->
        service.consent.status
    }

    /**
     * Flattens services in category order into one new list, so the caller can modify it without
     * touching the categories.
     */
    fun getServicesFromCategories(categories: List<Category>): List<Service> {
        val services = arrayListOf<Service>()

        for (category in categories) {
            services.addAll(category.services)
        }

        return services
    }

    /**
     * Unlike getServices, this skips the "none" category. The result follows category order rather
     * than the order of ids, and repeated ids do not repeat a service.
     */
    fun getServicesByIds(ids: List<String>): List<Service> {
        val allCategories: List<Category> = getCategories()
        val categoriesWithoutNone = removeNoneCategory(allCategories)
        val allServices: List<Service> = getServicesFromCategories(categoriesWithoutNone)

        return allServices.filter { ids.contains(it.id) }
    }

    fun initSettings(
        settingsId: String,
        jsonFileVersion: String,
        jsonFileLanguage: String,
        controllerId: String? = null,
        callback: () -> Unit,
        onError: (UCError) -> Unit
    ) {
        // The lambda's local settings shadows the property, so this.settings is used below for the
        // stored value. Nothing is stored if either request fails; onError gets the error and the
        // previous settings stay in place.
        settingsApi.fetchSettingsJson(
            settingsId,
            jsonFileVersion,
            jsonFileLanguage,
            { settingsResult ->
                val settings = removeDeactivatedServices(settingsResult)
                fetchServices(
                    settings,
                    { apiCategoryServices ->
                        val mapped: ExtendedSettings = mapSettings(
                            settings,
                            apiCategoryServices,
                            controllerId
                        )
                        // Assigned before callback runs, so code in the callback already sees the
                        // new categories and services.
                        this.settings = removeEmptyCategories(mapped)
                        logger.debug("Init Settings: ${this.settings}")
                        logger.debug("Services: $apiCategoryServices")
                        callback()
                    },
                    onError
                )
            },
            onError
        )
    }

    /**
     * Swaps in updated services by id while keeping each category's order and fields. Updated
     * services whose id is in no category are dropped. The result is not stored.
     */
    fun mergeServicesIntoExistingCategories(updatedServices: List<Service>): List<Category> {
        val allCategories: List<Category> = getCategories()
        return allCategories.map { category ->
            Category(
                category.description,
                category.isEssential,
                category.isHidden,
                category.label,
                category.services.map { oldService ->
                    updatedServices.find { newService -> newService.id == oldService.id } ?: oldService
                },
                category.slug
            )
        }
    }

    /**
     * Sets every non-essential service to consented only when status is ConsentStatus.TRUE; any
     * other status yields false. The consent history is carried over unchanged.
     */
    fun updateServicesWithConsent(services: List<Service>, status: ConsentStatus): List<Service> = services.map {
        service ->

        if (service.isEssential) {
            // Essential services keep their current consent
            return@map service
        }

        return@map Service(
            service.dataCollected,
            service.dataDistribution,
            service.dataPurposes,
            service.dataRecipients,
            service.description,
            service.id,
            service.language,
            service.legalBasis,
            service.name,
            service.processingCompany,
            service.retentionPeriodDescription,
            service.technologiesUsed,
            service.urls,
            service.version,
            service.categorySlug,
            Consent(
                service.consent.history,
                status == ConsentStatus.TRUE
            ),
            service.isEssential,
            service.isHidden,
            service.processorId,
            service.subServices
        )
    }

    fun updateServicesWithConsents(services: List<Service>, userDecisions: List<UserDecision>): List<Service> = services.map {
        service ->

        if (service.isEssential) {
            // Essential services keep their current consent
            return@map service
        }
        // Every non-essential service needs a decision with its id. If find returns null, the cast
        // throws instead of leaving the consent as it was.
        val decision = userDecisions.find { decision -> decision.serviceId == service.id } as UserDecision

        return@map Service(
            service.dataCollected,
            service.dataDistribution,
            service.dataPurposes,
            service.dataRecipients,
            service.description,
            service.id,
            service.language,
            service.legalBasis,
            service.name,
            service.processingCompany,
            service.retentionPeriodDescription,
            service.technologiesUsed,
            service.urls,
            service.version,
            service.categorySlug,
            Consent(
                service.consent.history,
                decision.status
            ),
            service.isEssential,
            service.isHidden,
            service.processorId,
            service.subServices
        )
    }

    /**
     * Filters out categories whose slug is exactly "none"; the rest keep their order.
     */
    fun removeNoneCategory(categories: List<Category>) =
        categories.filter { category ->
            category.slug != "none"
        }

    /**
     * Rebuilds the settings with only categories that hold at least one service; every other field
     * is copied across.
     */
    fun removeEmptyCategories(settings: ExtendedSettings): ExtendedSettings {
        val categoriesWithServices = settings.categories.filter {
            it.services.isNotEmpty()
        }

        return ExtendedSettings(
            settings.acceptAllImplicitlyOutsideEU,
            categoriesWithServices,
            settings.ccpa,
            settings.ccpaui,
            settings.controllerId,
            settings.dataExchangeSettings,
            settings.id,
            settings.isTcfEnabled,
            settings.showFirstLayerOnVersionChange,
            settings.tcf,
            settings.tcfui,
            settings.ui,
            settings.version
        )
    }

    /**
     * Collects each consent template and its sub-consents into one request, then forwards the
     * fetched services or the error unchanged.
     */
    internal fun fetchServices(
        settings: ApiSettings,
        onSuccess: (List<ApiAggregatorService>) -> Unit,
        onError: (UCError) -> Unit
    ) {
        // Templates and their sub-consents, keyed by template id
        val services = mutableMapOf<String, ApiBaseServiceInterface>()

        // Keys are template ids, so a later template or sub-consent with the same id overwrites
        // the earlier entry and each id is requested once.
        settings.consentTemplates.forEach { template ->
            services[template.templateId] = template
            template.subConsents.forEach { subTemplate ->
                services[subTemplate.templateId] = subTemplate
            }
        }

        // Sorting by template id gives the request the same order no matter how templates are
        // listed in the settings.
        servicesApi.fetchServicesJson(
            settings.language,
            services
                .values
                .sortedBy { it.templateId },
            { services ->
                onSuccess(services)
            },
            { error ->
                onError(error)
            }
        )
    }

    /**
     * Decides whether to accept all services without asking. With CCPA active, that happens only
     * outside the EU. Otherwise the acceptAllImplicitlyOutsideEU flag applies outside the EU only
     * when TCF is off. All other cases report false.
     */
    fun shouldAcceptAllImplicitlyOnInit(callback: (Boolean) -> Unit, onError: (UCError) -> Unit) {
        if (isCCPAEnabled()) {
            return callback(!locationInstance.isUserInEU())
        } else if (settings.acceptAllImplicitlyOutsideEU && !settings.isTcfEnabled) {
            return callback(!locationInstance.isUserInEU())
        }

        callback(false)
    }

    /**
     * Compares the stored settings version with the current one, part by part, at the levels
     * listed in showFirstLayerOnVersionChange. For example, saved "1.2.3" against current "1.3.0"
     * with only MINOR listed compares "2" with "3" and returns true. If only PATCH is listed, the
     * same versions return true because "3" differs from "0".
     */
    fun shouldShowFirstLayerOnVersionChange(): Boolean {
        val lastSavedVersion = storageInstance.fetchSettingsVersion()
        // An empty stored version means nothing has been saved yet, so no change can be detected.
        if (lastSavedVersion == "") return false

        val showFirstLayerOnVersionChange = settings.showFirstLayerOnVersionChange
        if (showFirstLayerOnVersionChange.isEmpty()) {
            return false
        }

        val splitVersionSettings = settings.version.split('.')
        val splitLastVersion = lastSavedVersion.split('.')

        // The list holds enum ordinals, so each level is checked by whether its ordinal appears.
        if (showFirstLayerOnVersionChange.contains(SettingsVersion.MAJOR.ordinal)
            && splitVersionSettings[0] != splitLastVersion[0]) {
            return true
        }

        if (showFirstLayerOnVersionChange.contains(SettingsVersion.MINOR.ordinal)
            && splitVersionSettings[1] != splitLastVersion[1]
        ) {
            return true
        }

        if (showFirstLayerOnVersionChange.contains(SettingsVersion.PATCH.ordinal)
            && splitVersionSettings[2] != splitLastVersion[2]
        ) {
            return true
        }

        return false
    }

    fun getTCFVendorIds(): List<Int> = settings.tcf?.vendorIds ?: listOf()

    /**
     * Returns the code as stored, or "" when it is missing or only whitespace, such as "  ".
     */
    fun getTCFPublisherCountryCode(): String {
        val publisherCountryCode = settings.tcf?.publisherCountryCode
        return if (publisherCountryCode == null || publisherCountryCode.isBlank()) {
            ""
        } else {
            publisherCountryCode
        }
    }

    fun getTCFPurposeOneTreatment(): Boolean = settings.tcf?.purposeOneTreatment ?: false

    fun getTCFStacksIds(): List<Int> = settings.tcf?.stackIds ?: listOf()

    fun isTCFEnabled(): Boolean = settings.isTcfEnabled

    fun getTCFIsServiceSpecific(): Boolean = settings.tcf?.isServiceSpecific ?: false

    /**
     * With no TCF data, an object with two empty lists stands in, so callers never handle null.
     */
    fun getTCFChangedPurposes(): TCFChangedPurposes = settings
        .tcf
        ?.changedPurposes
        ?: TCFChangedPurposes(listOf(), listOf())

    fun isCCPAEnabled(): Boolean = settings.ccpa?.isActive ?: false

    /**
     * Only an explicit false for gdprApplies decides without the location. True, null, or missing
     * TCF data all fall back to whether the user is in the EU.
     */
    fun getGdprApplies(onSuccess: (Boolean) -> Unit, onError: (UCError) -> Unit) {
        if (settings.tcf?.gdprApplies == false) {
            return onSuccess(false)
        }

        return onSuccess(locationInstance.isUserInEU())
    }
}
