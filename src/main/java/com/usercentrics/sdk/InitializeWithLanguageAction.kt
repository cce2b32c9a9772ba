/*
 * Finishes initialization by starting whichever legal framework is enabled, then calls
 * initSettingsCallback with the same restore flag and callbacks. CCPA is checked before TCF, so if
 * both report enabled only CCPA is initialized.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError

/**
 * Used in [Usercentrics.initialize]
 */
internal class InitializeWithLanguageAction(
    private val usercentrics: Usercentrics,
    private val isRestore: Boolean,
    private val callback: () -> Unit,
    private val onFailure: (UCError) -> Unit
): () -> Unit {

    override operator fun invoke() {
        // The event dispatcher is set up only on restore, using the data exchange settings, or an
        // empty value when they are null.
        if (isRestore) {
            usercentrics.eventDispatcherInstance.init(
                usercentrics.settingsInstance.dataExchangeSettings.orEmpty()
            )
        }

        if (usercentrics.settingsInstance.isCCPAEnabled) {
            // CCPA enabled with null ccpa options throws NullPointerException here instead of
            // going through onFailure.
            val ccpaOptions = usercentrics.settingsInstance.settings.ccpa
                ?: throw NullPointerException()
            usercentrics.ccpaInstance.initialize(ccpaOptions)
            usercentrics.initSettingsCallback(isRestore, callback, onFailure)
        } else if (usercentrics.settingsInstance.isTCFEnabled) {
            // TCF initialization completes through a callback, and initSettingsCallback runs only
            // from its success lambda.
            usercentrics.tcfInstance.initialize({
                usercentrics.initSettingsCallback(isRestore, callback, onFailure)
            }, onFailure)
        } else {
            usercentrics.initSettingsCallback(isRestore, callback, onFailure)
        }
    }
}
