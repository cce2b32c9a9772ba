/*
 * Turns one API settings object into two consent-framework models: UI settings with the texts and
 * flags for both consent layers, and options that identify and configure the consent platform.
 * Both functions only read the given ApiSettings and keep no state, so they can be called in any
 * order and as often as needed. The UI mapping reads mainly from the tcf2 and labels sections. It
 * passes most values through unchanged and puts fixed English texts in place of missing optional
 * labels. The options mapping fills missing optional fields from build-time constants and fixed
 * fallbacks.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.BuildKonfig
import com.usercentrics.sdk.models.api.ApiSettings
import com.usercentrics.sdk.models.settings.Button
import com.usercentrics.sdk.models.settings.Label
import com.usercentrics.sdk.models.tcf.CookieInformationLabels
import com.usercentrics.sdk.models.tcf.LabelOnOff
import com.usercentrics.sdk.models.tcf.TCFButtons
import com.usercentrics.sdk.models.tcf.TCFChangedPurposes
import com.usercentrics.sdk.models.tcf.TCFFirstLayer
import com.usercentrics.sdk.models.tcf.TCFFirstLayerDescription
import com.usercentrics.sdk.models.tcf.TCFGeneralLabels
import com.usercentrics.sdk.models.tcf.TCFLabels
import com.usercentrics.sdk.models.tcf.TCFOptions
import com.usercentrics.sdk.models.tcf.TCFScope
import com.usercentrics.sdk.models.tcf.TCFSecondLayer
import com.usercentrics.sdk.models.tcf.TCFTabs
import com.usercentrics.sdk.models.tcf.TCFUISettings
import com.usercentrics.sdk.models.tcf.Toggles
import com.usercentrics.sdk.models.tcf.Vendor

/**
 * Builds the whole UI model in one expression with no branching apart from null fallbacks. The
 * privacy button takes only its visibility from the API, with an empty label and a null uri. The
 * vendor section texts are fixed English strings whatever the API holds, and
 * cookieLabelTranslationsEnabled is always true. Each cookie-information label falls back to its
 * English default only when null. For example, labels.day null gives "day", but an empty string
 * from the API is kept as it is. A null appLayerNoteResurface becomes an empty string.
 */
fun mapTCFUISettings(apiSettings: ApiSettings): TCFUISettings {
    // Customization, language, links, logo and UI labels come from helper functions that each
    // receive the whole settings object. The first and second layer get their
    // embeddingSecondLayerEnabled flags from two separate helpers, so the two layers can differ.
    // Everything else is copied from tcf2 and labels into the nested button, label, tab and toggle
    // models.
    return TCFUISettings(
        customization = mapCustomization(apiSettings),
        cookieLabelTranslationsEnabled = true,
        language = mapLanguage(apiSettings),
        links = mapLinks(apiSettings),
        logo = mapPoweredBy(apiSettings),
        privacyButton = Button(
            isVisible = apiSettings.privacyButtonIsVisible,
            label = "",
            uri = null
        ),
        tcf = TCFButtons(
            acceptAllButton = Label(apiSettings.tcf2.buttonsAcceptAllLabel),
            denyAllButton = Button(
                isVisible = apiSettings.tcf2.buttonsDenyAllIsEnabled,
                label = apiSettings.tcf2.buttonsDenyAllLabel
            ),
            saveButton = Label(apiSettings.tcf2.buttonsSaveLabel),
            moreInformationButton = Label(apiSettings.tcf2.linksManageSettingsLabel),
            purposeVendorListButton = Label(apiSettings.tcf2.linksVendorListLinkLabel)
        ),
        tcfSettings = TCFFirstLayer(
            description = TCFFirstLayerDescription(
                text = apiSettings.tcf2.firstLayerAdditionalInfo,
                title = apiSettings.tcf2.firstLayerDescription
            ),
            hideToggles = apiSettings.tcf2.firstLayerHideToggles,
            embeddingSecondLayerEnabled = isFirstLayerOverlayEnabled(apiSettings),
            title = apiSettings.tcf2.firstLayerTitle,
            consentNoticeResurface = apiSettings.tcf2.appLayerNoteResurface ?: ""
        ),
        tcfLabels = TCFLabels(
            labels = TCFGeneralLabels(
                disclaimer = apiSettings.tcf2.labelsDisclaimer,
                features = apiSettings.tcf2.labelsFeatures,
                iabVendors = apiSettings.tcf2.labelsIabVendors,
                nonIabPurposes = apiSettings.tcf2.labelsNonIabPurposes,
                nonIabVendors = apiSettings.tcf2.labelsNonIabVendors,
                purposes = apiSettings.tcf2.labelsPurposes
            ),
            labelsUI = mapUILabels(apiSettings),
            vendor = Vendor(
                features = "Features",
                legitimateInterest = "Purposes processed by Legitimate Interest",
                privacyPolicyLink = "Privacy Policy",
                purposes = "Purposes processed by Consent",
                specialFeatures = "Special Features",
                specialPurposes = "Special Purposes"
            ),
            cookieInformation = CookieInformationLabels(
                anyDomain = apiSettings.labels.anyDomain ?: "any domain (ex. first party cookie)",
                day = apiSettings.labels.day ?: "day",
                days = apiSettings.labels.days ?: "days",
                domain = apiSettings.labels.domain ?: "Domain",
                duration = apiSettings.labels.duration ?: "Duration",
                informationLoadingNotPossible = apiSettings.labels.informationLoadingNotPossible ?: "Sorry, we could not load the required information.",
                hour = apiSettings.labels.hour ?: "hour",
                hours = apiSettings.labels.hours ?: "hours",
                identifier = apiSettings.labels.identifier ?: "Identifier",
                loadingStorageInformation = apiSettings.labels.loadingStorageInformation ?: "Loading storage information",
                maximumAgeCookieStorage = apiSettings.labels.maximumAgeCookieStorage ?: "Maximum age of cookie storage",
                minute = apiSettings.labels.minute ?: "minute",
                minutes = apiSettings.labels.minutes ?: "minutes",
                month = apiSettings.labels.month ?: "month",
                months = apiSettings.labels.months ?: "months",
                multipleDomains = apiSettings.labels.multipleDomains ?: "multiple subdomains may exist",
                name = apiSettings.labels.name ?: "Name",
                no = apiSettings.labels.no ?: "no",
                nonCookieStorage = apiSettings.labels.nonCookieStorage ?: "Non-cookie storage",
                second = apiSettings.labels.second ?: "second",
                seconds = apiSettings.labels.seconds ?: "seconds",
                session = apiSettings.labels.session ?: "Session",
                storageInformation = apiSettings.labels.storageInformation ?: "Storage Information",
                detailedStorageInformation = apiSettings.labels.detailedStorageInformation ?: "Detailed Storage Information",
                tryAgain = apiSettings.labels.tryAgain ?: "Try again?",
                type = apiSettings.labels.type ?: "Type",
                year = apiSettings.labels.year ?: "year",
                years = apiSettings.labels.years ?: "years",
                yes = apiSettings.labels.yes ?: "yes"
            )
        ),
        tcfSecondLayerSettings = TCFSecondLayer(
            title = apiSettings.tcf2.secondLayerTitle,
            description = apiSettings.tcf2.secondLayerDescription,
            embeddingSecondLayerEnabled = isSecondLayerOverlayEnabled(apiSettings),
            tcfTabs = TCFTabs(
                purposeTab = Label(apiSettings.tcf2.tabsPurposeLabel),
                vendorsTab = Label(apiSettings.tcf2.tabsVendorsLabel)
            )
        ),
        tcfToggles = Toggles(
            consent = Label(apiSettings.tcf2.togglesConsentToggleLabel),
            legInt = Label(apiSettings.tcf2.togglesLegIntToggleLabel),
            specialFeatures = LabelOnOff(
                labelOn = apiSettings.tcf2.togglesSpecialFeaturesToggleOn,
                labelOff = apiSettings.tcf2.togglesSpecialFeaturesToggleOff
            )
        )
    )
}

/**
 * Builds the framework options. For changed purposes, a null changedPurposes object gives two
 * empty lists. If the object is present, each of its lists that is null becomes empty on its own,
 * so callers never receive null lists.
 */
fun mapTCFOptions(apiSettings: ApiSettings): TCFOptions {
    // isServiceSpecific is true only when scope equals TCFScope.SERVICE. Any other scope gives
    // false. A null cmpId falls back to 5 and a null cmpVersion to the build constant. A null
    // script path is built by putting the SDK version constant between fixed path segments, so the
    // default path follows the SDK version. A null consensuDomain falls back to a fixed default
    // domain. gdprApplies, publisher country code, purpose-one treatment, selected vendor ids and
    // selected stacks are copied without any fallback.
    return TCFOptions(
        changedPurposes = TCFChangedPurposes(
            purposes = apiSettings.tcf2.changedPurposes?.purposes ?: emptyList(),
            legIntPurposes = apiSettings.tcf2.changedPurposes?.legIntPurposes ?: emptyList()
        ),
        cmpId = apiSettings.tcf2.cmpId ?: 5,
        cmpVersion = apiSettings.tcf2.cmpVersion ?: BuildKonfig.tcf_cmp_version,
        consensuScriptPath = apiSettings.tcf2.consensuScriptPath ?: "/browser-sdk/${BuildKonfig.sdk_version}/cookie-bridge.html",
        domainUrl = apiSettings.tcf2.consensuDomain ?: "https://usercentrics.mgr.consensu.org:443",
        gdprApplies = apiSettings.tcf2.gdprApplies,
        isServiceSpecific = apiSettings.tcf2.scope == TCFScope.SERVICE,
        publisherCountryCode = apiSettings.tcf2.publisherCountryCode,
        purposeOneTreatment = apiSettings.tcf2.purposeOneTreatment,
        selectedVendorIds = apiSettings.tcf2.selectedVendorIds,
        selectedStacks = apiSettings.tcf2.selectedStacks
    )
}
