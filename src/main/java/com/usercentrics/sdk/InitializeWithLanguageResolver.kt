/*
 * Continues initialization once a language is resolved. It stores the language on the Usercentrics
 * instance, then asks the settings instance to load settings for that settings id, version and
 * language.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError

internal class InitializeWithLanguageResolver(
    val usercentrics: Usercentrics,
    val callback: (UserResponse) -> Unit,
    val onFailure: (UCError) -> Unit
) : (String) -> Unit {

    override fun invoke(resolvedLanguage: String) {
        // set language
        usercentrics.jsonFileLanguage = resolvedLanguage
        usercentrics.logger.debug("Language Resolver: ${usercentrics.jsonFileLanguage}")

        // A blank controller id is passed as null, and the same flag is handed to
        // InitSettingsReady.
        val bool = usercentrics.activeControllerId.isNotBlank()
        usercentrics.settingsInstance.initSettings(
            usercentrics.settingsId,
            usercentrics.jsonFileVersion,
            usercentrics.jsonFileLanguage,
            if (bool) usercentrics.activeControllerId else null,
            InitSettingsReady(this, bool),
            onFailure
        )
    }
}
