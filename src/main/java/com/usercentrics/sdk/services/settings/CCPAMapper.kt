/*
 * Turns the raw settings API model into the CCPA option set and the CCPA banner UI model, filling
 * each missing CCPA field with a fixed default. Shared helpers supply customization, language,
 * links, powered-by and labels for the UI model. Both overlay flags are computed before the UI
 * model is built. The GDPR mapper's mapSettings calls both functions for every settings build.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.models.api.ApiSettings
import com.usercentrics.sdk.models.ccpa.CCPAButtons
import com.usercentrics.sdk.models.ccpa.CCPAFirstLayer
import com.usercentrics.sdk.models.ccpa.CCPAOptions
import com.usercentrics.sdk.models.ccpa.CCPARegion
import com.usercentrics.sdk.models.ccpa.CCPASecondLayer
import com.usercentrics.sdk.models.ccpa.CCPAUISettings
import com.usercentrics.sdk.models.ccpa.FirstLayerVariant
import com.usercentrics.sdk.models.ccpa.SecondLayerVariant
import com.usercentrics.sdk.models.gdpr.FirstLayerDescription
import com.usercentrics.sdk.models.gdpr.Tabs
import com.usercentrics.sdk.models.settings.Button
import com.usercentrics.sdk.models.settings.Label

/**
 * Used for reshowAfterDays when the API leaves it out, so a missing value becomes 365.
 */
const val DEFAULT_REFRESH_DAYS = 365

internal fun mapCCPAOptions(settings: ApiSettings): CCPAOptions {
    // When the whole ccpa block is null, every field falls back: inactive, no IAB agreement,
    // region US_CA_ONLY, 365 days and not shown on page load.
    return CCPAOptions(
        iabAgreementExists = settings.ccpa?.iabAgreementExists ?: false,
        isActive = settings.ccpa?.isActive ?: false,
        region = settings.ccpa?.region ?: CCPARegion.US_CA_ONLY,
        reshowAfterDays = settings.ccpa?.reshowAfterDays ?: DEFAULT_REFRESH_DAYS,
        showOnPageLoad = settings.ccpa?.showOnPageLoad ?: false
    )
}

/**
 * Builds the CCPA UI model from settings. hideToggleAll is fixed to true, and the privacy button
 * takes only its visibility from settings, with empty text and no URL.
 */
internal fun mapCCCPAUISettings(apiSettings: ApiSettings): CCPAUISettings {
    val isFirstLayerOverlayEnabled = isFirstLayerOverlayEnabled(apiSettings)
    val isSecondLayerOverlayEnabled = isSecondLayerOverlayEnabled(apiSettings)

    // The save and opt-out labels fall back to fixed English text when the ccpa block lacks them.
    // The more-info button reuses the general label, visibility flag and URL, and the descriptions
    // and titles default to empty strings.
    return CCPAUISettings(
        customization = mapCustomization(apiSettings),
        hideToggleAll = true,
        language = mapLanguage(apiSettings),
        links = mapLinks(apiSettings),
        poweredBy = mapPoweredBy(apiSettings),
        privacyButton = Button(apiSettings.privacyButtonIsVisible, "", null),
        buttons = CCPAButtons(
            save = Label(apiSettings.ccpa?.btnSave ?: "Okay"),
            moreInfo = Button(
                isVisible = apiSettings.btnMoreInfoIsVisible,
                text = apiSettings.labels.btnMore,
                url = apiSettings.moreInfoButtonUrl
            ),
            optOutNotice = Label(apiSettings.ccpa?.optOutNoticeLabel ?: "Do not sell my personal information")

        ),
        firstLayer = CCPAFirstLayer(
            firstLayerDescription = FirstLayerDescription(
                firstLayerMessage = apiSettings.ccpa?.firstLayerDescription ?: "",
                firstLayerMobileMessage = apiSettings.ccpa?.firstLayerMobileDescription ?: "",
                firstLayerMobileMessageIsActive = apiSettings.ccpa?.firstLayerMobileDescriptionIsActive ?: false
            ),
            firstLayerIsLanguageSwitchVisible = apiSettings.ccpa?.let {
                // With no ccpa block the language switch is shown. Otherwise visibility is the
                // inverse of firstLayerHideLanguageSwitch, which must be non-null here or the !!
                // throws.
                !it.firstLayerHideLanguageSwitch!!
            } ?: true,
            overlayExperienceEnabled = isFirstLayerOverlayEnabled,
            title = apiSettings.ccpa?.firstLayerTitle ?: "",
            variant = apiSettings.ccpa?.firstLayerVariant ?: FirstLayerVariant.BANNER
        ),
        labels = mapUILabels(apiSettings),
        secondLayer = CCPASecondLayer(
            secondLayerDescription = apiSettings.ccpa?.secondLayerDescription ?: "",
            secondLayerIsLanguageSwitchVisible = apiSettings.ccpa?.let {
                // Same rule as the first layer, applied to secondLayerHideLanguageSwitch: shown
                // when ccpa is absent, else the inverse of that flag, which must be non-null.
                !it.secondLayerHideLanguageSwitch!!
            } ?: true,
            overlayExperienceEnabled = isSecondLayerOverlayEnabled,
            tabs = Tabs(
                categories = Button(isVisible = true, text = apiSettings.labels.categories, url = null),
                services = Button(isVisible = true, text = "Services", url = null)
            ),
            title = apiSettings.ccpa?.secondLayerTitle ?: "",
            variant = apiSettings.ccpa?.secondLayerVariant ?: SecondLayerVariant.CENTER
        )
    )
}
