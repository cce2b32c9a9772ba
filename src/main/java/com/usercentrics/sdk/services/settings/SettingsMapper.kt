/*
 * Converts the API settings model into the SDK's own settings models through top-level functions
 * that keep no state of their own. Services flow top-down: mapCategories builds one Category per
 * API category plus a hidden catch-all, mapServices picks the consent templates whose slug matches
 * each category, and mapService builds each Service on top of mapBaseService. mapBaseService reads
 * most details from the aggregator entry that the template resolves to. Sub-consents are mapped
 * through mapSubServices and so get only base fields. The other functions each map one separate
 * part of the settings: data exchange, version triggers, customization, labels, language, links
 * and the powered-by block.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.models.api.ApiAggregatorService
import com.usercentrics.sdk.models.api.ApiBaseService
import com.usercentrics.sdk.models.api.ApiBaseServiceInterface
import com.usercentrics.sdk.models.api.ApiCategory
import com.usercentrics.sdk.models.api.ApiDataExchangeSetting
import com.usercentrics.sdk.models.api.ApiDataExchangeType
import com.usercentrics.sdk.models.api.ApiService
import com.usercentrics.sdk.models.api.ApiSettings
import com.usercentrics.sdk.models.api.ApiSettingsVersion
import com.usercentrics.sdk.models.api.ApiStringToListProperties
import com.usercentrics.sdk.models.gdpr.Labels
import com.usercentrics.sdk.models.settings.BaseService
import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.models.settings.Consent
import com.usercentrics.sdk.models.settings.Customization
import com.usercentrics.sdk.models.settings.CustomizationColor
import com.usercentrics.sdk.models.settings.CustomizationFont
import com.usercentrics.sdk.models.settings.DataDistribution
import com.usercentrics.sdk.models.settings.DataDistributionTitle
import com.usercentrics.sdk.models.settings.DataExchangeSetting
import com.usercentrics.sdk.models.settings.DataExchangeType
import com.usercentrics.sdk.models.settings.DescriptionTitle
import com.usercentrics.sdk.models.settings.GeneralLabels
import com.usercentrics.sdk.models.settings.Language
import com.usercentrics.sdk.models.settings.Link
import com.usercentrics.sdk.models.settings.Links
import com.usercentrics.sdk.models.settings.PoweredBy
import com.usercentrics.sdk.models.settings.ProcessingCompany
import com.usercentrics.sdk.models.settings.Service
import com.usercentrics.sdk.models.settings.ServiceLabels
import com.usercentrics.sdk.models.settings.SettingsVersion
import com.usercentrics.sdk.models.settings.ThemeSettings
import com.usercentrics.sdk.models.settings.URLs
import com.usercentrics.sdk.models.settings.URLsTitle
import com.usercentrics.sdk.utils.sortedAlphaBy

/**
 * Sub-services reuse mapBaseService with the same aggregator list, so they carry no category,
 * consent status or identity id, and their order follows the input list.
 */
fun mapSubServices(apiSubServices: List<ApiBaseService>, apiServices: List<ApiAggregatorService>): List<BaseService> {
    return apiSubServices.map { mapBaseService(it, apiServices) }
}

/**
 * The returned list holds the API categories in their input order, followed by the catch-all. A
 * template appears once for each category whose slug equals its own. A template with slug "none"
 * lands in the catch-all, and one whose slug matches no category is left out.
 */
fun mapCategories(apiSettings: ApiSettings, apiServices: List<ApiAggregatorService>): List<Category> {
    // Catch-all category for services without an assigned category
    val categoryNotAssigned = ApiCategory(
        categorySlug = "none",
        description = "",
        isEssential = false,
        isHidden = true,
        label = "",
    ).let { apiCategory ->
        Category(
            description = apiCategory.description,
            isEssential = apiCategory.isEssential,
            isHidden = apiCategory.isHidden,
            label = apiCategory.label,
            services = mapServices(apiSettings, apiServices, apiCategory),
            categorySlug = apiCategory.categorySlug
        )
    }

    // Each category runs its own filter over all consent templates, so the work grows with
    // categories times templates.
    val sdkCategories = apiSettings.categories.map { apiCategory ->
        Category(
            description = apiCategory.description,
            isEssential = apiCategory.isEssential,
            isHidden = apiCategory.isHidden,
            label = apiCategory.label,
            services = mapServices(apiSettings, apiServices, apiCategory),
            categorySlug = apiCategory.categorySlug
        )
    }

    // The catch-all is appended after the mapped categories so that it always comes last.
    val all = mutableListOf<Category>().apply {
        addAll(sdkCategories)
        add(categoryNotAssigned)
    }
    return all
}

/**
 * Filtering happens before mapping so that only matching templates reach mapService. The result is
 * ordered by sortedAlphaBy on the mapped service name, not by template order.
 */
fun mapServices(apiSettings: ApiSettings, apiServices: List<ApiAggregatorService>, apiCategory: ApiCategory): List<Service> {
    val filteredApiServices = apiSettings.consentTemplates.filter { apiService ->
        apiService.categorySlug == apiCategory.categorySlug
    }.map { apiService ->
        mapService(apiService, apiServices, apiCategory)
    }
    return filteredApiServices.sortedAlphaBy { it.name }
}

fun mapService(
    apiService: ApiService,
    apiServices: List<ApiAggregatorService>,
    apiCategory: ApiCategory
): Service {
    // The base fields are built first and copied one by one, because Service is built here as a
    // separate object rather than derived from BaseService.
    val baseService = mapBaseService(apiService, apiServices)
    // Status is resolved against the category being mapped, so the same template mapped under two
    // categories may get different statuses.
    val status = apiService.resolveStatus(apiCategory)
    // isEssential comes from the category alone, while isHidden is resolved from both the template
    // and the category. Consent history always starts empty.
    return Service(
        dataCollected = baseService.dataCollected,
        dataDistribution = baseService.dataDistribution,
        dataPurposes = baseService.dataPurposes,
        dataRecipients = baseService.dataRecipients,
        description = baseService.description,
        id = baseService.id,
        language = baseService.language,
        legalBasis = baseService.legalBasis,
        name = baseService.name,
        processingCompany = baseService.processingCompany,
        retentionPeriodDescription = baseService.retentionPeriodDescription,
        technologiesUsed = baseService.technologiesUsed,
        urls = baseService.urls,
        version = baseService.version,

        categorySlug = apiService.categorySlug,
        isEssential = apiCategory.isEssential,
        isHidden = apiService.resolveIsHidden(apiCategory),
        consent = Consent(
            status = status,
            consentHistory = emptyList()
        ),

        identityId = generateIdentityId(),
        subServices = mapSubServices(apiService.subConsents, apiServices),
    )
}

/**
 * Every value except id, version and description comes from the aggregator entry that
 * findServicesFromAggregatorArray returns for this template. The description is resolved from both
 * the template and that entry. showDropdown is always null for a service's language, unlike
 * mapLanguage, which sets it from the settings.
 */
fun mapBaseService(apiService: ApiBaseServiceInterface, apiServices: List<ApiAggregatorService>): BaseService {
    val apiAggregatorService = apiService.findServicesFromAggregatorArray(apiServices)
    return BaseService(
        dataCollected = apiAggregatorService.resolveStringToList(ApiStringToListProperties.DATA_COLLECTED_LIST),
        dataDistribution = DataDistribution(
            locationOfProcessing = apiAggregatorService.locationOfProcessing,
            thirdCountryTransfer = apiAggregatorService.thirdCountryTransfer,
        ),
        dataPurposes = apiAggregatorService.resolveDataPurposesList(),
        dataRecipients = apiAggregatorService.resolveStringToList(ApiStringToListProperties.DATA_RECIPIENTS_LIST),
        description = apiService.resolveDescription(apiAggregatorService),
        id = apiService.templateId,
        language = Language(
            availableCodes = apiAggregatorService.languagesAvailable,
            showDropdown = null,
            language = apiAggregatorService.language,
        ),
        legalBasis = apiAggregatorService.resolveLegalBasisList(),
        name = apiAggregatorService.resolveDataProcessor(),
        processingCompany = ProcessingCompany(
            address = apiAggregatorService.addressOfProcessingCompany,
            dpoEmail = apiAggregatorService.dataProtectionOfficer,
            name = apiAggregatorService.resolveProcessingCompanyName()
        ),
        retentionPeriodDescription = apiAggregatorService.resolveRetentionPeriodDescription(),
        technologiesUsed = apiAggregatorService.resolveStringToList(ApiStringToListProperties.TECHNOLOGY_USED),
        urls = URLs(
            cookiePolicyUrl = apiAggregatorService.cookiePolicyURL,
            dpaLink = apiAggregatorService.linkToDpa,
            optOutUrl = apiAggregatorService.optOutUrl,
            privacyPolicyUrl = apiAggregatorService.resolvePrivacyPolicyUrl()
        ),
        version = apiService.version,
    )
}

/**
 * Input order is kept. Any setting whose type equals neither DATA_LAYER.i nor WINDOW_EVENT.i is
 * dropped without error, so an empty or all-unknown input yields an empty list.
 */
fun mapDataExchangeSettings(apiDataExchangeSettings: List<ApiDataExchangeSetting>): List<DataExchangeSetting> {
    val usedSettings = mutableListOf<DataExchangeSetting>()
    for (setting in apiDataExchangeSettings) {
        when (setting.type) {
            // The API type is matched by its i value but stored as the ordinal of the SDK enum.
            // For example, a WINDOW_EVENT setting is stored with
            // DataExchangeType.WINDOW_EVENT.ordinal, whatever its API code was.
            ApiDataExchangeType.DATA_LAYER.i -> {
                val newSetting = DataExchangeSetting(
                    names = setting.names,
                    type = DataExchangeType.DATA_LAYER.ordinal
                )
                usedSettings.add(newSetting)
            }
            ApiDataExchangeType.WINDOW_EVENT.i -> {
                val newSetting = DataExchangeSetting(
                    names = setting.names,
                    type = DataExchangeType.WINDOW_EVENT.ordinal
                )
                usedSettings.add(newSetting)
            }
        }
    }
    return usedSettings
}

/**
 * Each string maps to exactly one int, so the output has the input's length and order, including
 * duplicates.
 */
fun mapShowFirstLayerOnVersionChange(showInitialViewForVersionChange: List<String>): List<Int> {
    return showInitialViewForVersionChange.map {
        // Matching is exact against the lowercased enum names. "major" gives
        // SettingsVersion.MAJOR.ordinal, but "Major" or any unknown string gives -1.
        when (it) {
            ApiSettingsVersion.MAJOR.name.toLowerCase() -> SettingsVersion.MAJOR.ordinal
            ApiSettingsVersion.MINOR.name.toLowerCase() -> SettingsVersion.MINOR.ordinal
            ApiSettingsVersion.PATCH.name.toLowerCase() -> SettingsVersion.PATCH.ordinal
            else -> -1
        }
    }
}

/**
 * A missing color falls back to a fixed primary color, and a missing font falls back to an empty
 * family and size 14. Each field of a present font falls back on its own if it is null. The theme
 * is always LIGHT.
 */
fun mapCustomization(apiSettings: ApiSettings) = Customization(
    color = CustomizationColor(
        primary = apiSettings.customization.color?.primary ?: "#0045A5"
    ),
    font = CustomizationFont(
        fontFamily = apiSettings.customization.font?.family ?: "",
        headline1Size = apiSettings.customization.font?.size ?: 14
    ),
    theme = ThemeSettings.LIGHT.ordinal,
    logoUrl = apiSettings.customization.logoUrl,
)

/**
 * Most labels are copied straight from the API labels.
 */
fun mapUILabels(apiSettings: ApiSettings): Labels {
    // consentTemplateVersion and processorId are fixed English strings whatever the settings
    // language is. status takes btnBannerReadMore and becomes empty when that is null.
    val generalLabels = GeneralLabels(
        accepted = apiSettings.labels.accepted,
        denied = apiSettings.labels.denied,
        consentType = apiSettings.labels.consentType,
        consentTemplateVersion = "Controller ID",
        copy = apiSettings.labels.copy,
        date = apiSettings.labels.date,
        decision = apiSettings.labels.decision,
        explicit = apiSettings.labels.explicit,
        implicit = apiSettings.labels.implicit,
        processorId = "Processor ID",
        showMore = apiSettings.labels.showMore,
        status = apiSettings.labels.btnBannerReadMore ?: "",
    )
    // Several entries pair a description with a title taken from two separate API labels. For
    // example, dataCollected uses dataCollectedList as its description and dataCollectedInfo as
    // its title.
    val serviceLabels = ServiceLabels(
        dataCollected = DescriptionTitle(description = apiSettings.labels.dataCollectedList, title = apiSettings.labels.dataCollectedInfo),
        dataDistribution = DataDistributionTitle(locationOfProcessing = apiSettings.labels.locationOfProcessing, thirdCountryTransfer = apiSettings.labels.transferToThirdCountries),
        dataPurposes = DescriptionTitle(description = apiSettings.labels.dataPurposes, title = apiSettings.labels.dataPurposesInfo),
        dataRecipients = apiSettings.labels.dataRecipientsList,
        description = apiSettings.labels.descriptionOfService,
        history = DescriptionTitle(description = apiSettings.labels.history, title = apiSettings.labels.historyDescription),
        legalBasis = DescriptionTitle(description = apiSettings.labels.legalBasisList, title = apiSettings.labels.legalBasisInfo),
        processingCompany = apiSettings.labels.processingCompanyTitle,
        retentionPeriod = apiSettings.labels.retentionPeriod,
        technologiesUsed = DescriptionTitle(description = apiSettings.labels.technologiesUsed, title = apiSettings.labels.technologiesUsedInfo),
        urls = URLsTitle(
            cookiePolicyUrl = apiSettings.labels.cookiePolicyInfo,
            dpaLink = apiSettings.labels.linkToDpaInfo,
            optOutUrl = apiSettings.labels.optOut,
            privacyPolicyUrl = apiSettings.labels.policyOf
        ),
    )
    return Labels(
        generalLabels = generalLabels,
        serviceLabels = serviceLabels
    )
}

/**
 * Unlike the per-service Language built in mapBaseService, this one carries the
 * showLanguageDropdown setting.
 */
fun mapLanguage(apiSettings: ApiSettings) = Language(
    availableCodes = apiSettings.languagesAvailable,
    showDropdown = apiSettings.showLanguageDropdown,
    language = apiSettings.language,
)

/**
 * Each link pairs its text from the API labels with its URL from the settings. Values are passed
 * through unchanged, including any that are null.
 */
fun mapLinks(apiSettings: ApiSettings) = Links(
    cookiePolicy = Link(apiSettings.labels.cookiePolicyLinkText, apiSettings.cookiePolicyURL),
    imprint = Link(apiSettings.labels.imprintLinkText, apiSettings.imprintUrl),
    privacyPolicy = Link(apiSettings.labels.privacyPolicyLinkText, apiSettings.privacyPolicyUrl),
)

/**
 * Only enabled, the partner link and its button text come from the settings. The label, the
 * powered-by link and its text are fixed values.
 */
fun mapPoweredBy(apiSettings: ApiSettings) = PoweredBy(
    enabled = apiSettings.enablePoweredBy,
    label = "Powered by",
    link = apiSettings.partnerPoweredByUrl,
    linkButtonText = apiSettings.labels.partnerPoweredByLinkText,
    linkPoweredBy = "https://www.consentvendor.example/",
    linkPoweredByText = "ConsentVendor Platform"
)
