/*
 * Builds the GDPR banner UI model and the complete ExtendedSettings from the settings API model
 * and its aggregator services. mapSettings is the entry point: it gathers categories, CCPA options
 * and UI, TCF options, data exchange and version data. It uses tcf2Enabled to choose which
 * second-layer UI model to build. mapUISettings uses the same customization, language, link,
 * powered-by and label helpers as the CCPA mapper.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.models.api.ApiAggregatorService
import com.usercentrics.sdk.models.api.ApiSettings
import com.usercentrics.sdk.models.gdpr.Buttons
import com.usercentrics.sdk.models.gdpr.FirstLayer
import com.usercentrics.sdk.models.gdpr.FirstLayerDescription
import com.usercentrics.sdk.models.gdpr.SecondLayer
import com.usercentrics.sdk.models.gdpr.Tabs
import com.usercentrics.sdk.models.gdpr.UISettings
import com.usercentrics.sdk.models.settings.Button
import com.usercentrics.sdk.models.settings.ExtendedSettings
import com.usercentrics.sdk.models.settings.Label

/**
 * Unlike the CCPA mapper, texts come straight from the general labels and banner fields, with only
 * the first-layer title defaulting to an empty string. The deny button's visibility comes from
 * btnDenyIsVisible.
 */
internal fun mapUISettings(apiSettings: ApiSettings): UISettings {
    val isFirstLayerOverlayEnabled = isFirstLayerOverlayEnabled(apiSettings)

    // hideToggleAll is fixed to true and the privacy button carries no text or URL. The second
    // layer always starts with all vendors preselected, and its tabs pair the categories label
    // with a fixed "Services" text.
    return UISettings(
        customization = mapCustomization(apiSettings),
        hideToggleAll = true,
        language = mapLanguage(apiSettings),
        links = mapLinks(apiSettings),
        poweredBy = mapPoweredBy(apiSettings),
        privacyButton = Button(isVisible = apiSettings.privacyButtonIsVisible, text = "", url = null),
        buttons = Buttons(
            save = Label(text = apiSettings.labels.btnSave),
            deny = Button(isVisible = apiSettings.btnDenyIsVisible, text = apiSettings.labels.btnDeny),
            moreInfo = Button(
                isVisible = apiSettings.btnMoreInfoIsVisible,
                text = apiSettings.labels.btnMore,
                url = apiSettings.moreInfoButtonUrl as String
            ),
            acceptAll = Label(text = apiSettings.labels.btnAcceptAll)
        ),
        firstLayer = FirstLayer(
            description = FirstLayerDescription(
                firstLayerMessage = apiSettings.bannerMessage,
                firstLayerMobileMessage = apiSettings.bannerMobileDescription,
                firstLayerMobileMessageIsActive = apiSettings.bannerMobileDescriptionIsActive
            ),
            overlayExperienceEnabled = isFirstLayerOverlayEnabled,
            title = apiSettings.labels.firstLayerTitle ?: ""
        ),
        labels = mapUILabels(apiSettings),
        secondLayer = SecondLayer(
            title = apiSettings.labels.headerCorner,
            description = apiSettings.labels.titleCorner,
            isPreselectedAllVendorsOn = true,
            tabs = Tabs(
                categories = Button(isVisible = true, text = apiSettings.labels.categories, url = null),
                services = Button(isVisible = true, text = "Services", url = null)
            )
        )
    )
}

/**
 * When controllerId is omitted or null, generateIdentityId supplies one, so each such call may
 * yield a different controller id.
 */
internal fun mapSettings(apiSettings: ApiSettings,
                         apiServices: List<ApiAggregatorService>,
                         controllerId: String? = null): ExtendedSettings {
    // Only one second-layer model is built: the TCF one when tcf2Enabled is true, otherwise the
    // GDPR one from mapUISettings, and the other field is null. The CCPA UI model is built in both
    // cases, and isActive is copied from displayOnlyForEU.
    return ExtendedSettings(
        isActive = apiSettings.displayOnlyForEU,
        categoriesBase = mapCategories(apiSettings, apiServices),
        ccpaOptions = mapCCPAOptions(apiSettings),
        ccpaSecondLayerSettings = mapCCCPAUISettings(apiSettings),
        controllerId = controllerId ?: generateIdentityId(),
        dataExchangeSettings = mapDataExchangeSettings(apiSettings.dataExchangeOnPage),
        id = apiSettings.settingsId,
        isTCFEnabled = apiSettings.tcf2Enabled,
        showFirstLayerOnVersionChange = mapShowFirstLayerOnVersionChange(apiSettings.showInitialViewForVersionChange),
        tcOptions = mapTCFOptions(apiSettings),
        tcSecondLayerSettings = if (apiSettings.tcf2Enabled) mapTCFUISettings(apiSettings) else null,
        uiSecondLayerSettings = if (!apiSettings.tcf2Enabled) mapUISettings(apiSettings) else null,
        version = apiSettings.version
    )
}
