/*
 * Rebuilds the in-memory settings from what is stored, then lets TCF switch language when it is
 * enabled before signalling completion. invoke reads the merged services and settings from the
 * data facade's storage and folds the services into categories to build a fresh ExtendedSettings.
 * It assigns that to the settings instance and saves a storage mapping of the same stored data.
 * The language value is used only on the TCF path, where the callback waits for
 * tcfInstance.changeLanguage to succeed.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError
import com.usercentrics.sdk.models.settings.ExtendedSettings

/**
 * Used in [Usercentrics.changeLanguage]
 */
internal class ChangeLanguageAction(
    private val usercentrics: Usercentrics,
    private val language: String,
    private val callback: () -> Unit,
    private val onFailure: (UCError) -> Unit
): () -> Unit {

    override operator fun invoke() {
        val mergedServicesAndSettings = usercentrics.dataFacadeInstance
            .getMergedServicesAndSettingsFromStorage()
        val settings = mergedServicesAndSettings.mergedSettings
        val services = mergedServicesAndSettings.mergedServices

        // Every listed field is copied from the stored settings except categories, which are
        // rebuilt by merging the stored services into the existing categories.
        val mergedSettings = ExtendedSettings(
            acceptAllImplicitlyOutsideEU = settings.acceptAllImplicitlyOutsideEU,
            categories = usercentrics.settingsInstance.mergeServicesIntoExistingCategories(services),
            ccpa = settings.ccpa,
            ccpaui = settings.ccpaui,
            controllerId = settings.controllerId,
            dataExchangeSettings = settings.dataExchangeSettings,
            id = settings.id,
            isTcfEnabled = settings.isTcfEnabled,
            showFirstLayerOnVersionChange = settings.showFirstLayerOnVersionChange,
            tcf = settings.tcf,
            tcfui = settings.tcfui,
            ui = settings.ui,
            version = settings.version
        )

        usercentrics.settingsInstance.settings = mergedSettings

        // The storage mapping is built from the stored settings and services, not from the
        // mergedSettings object assigned just above.
        val storageSettings = usercentrics.storageInstance
            .mapStorageSettings(settings, services)

        usercentrics.storageInstance.saveSettings(storageSettings)

        // This method never calls onFailure itself; onFailure only reaches TCF, so the non-TCF
        // path cannot report a failure here.
        if (usercentrics.settingsInstance.isTCFEnabled) {
            usercentrics.tcfInstance.changeLanguage(language, { callback() }, onFailure)
        } else {
            callback()
        }
    }
}
