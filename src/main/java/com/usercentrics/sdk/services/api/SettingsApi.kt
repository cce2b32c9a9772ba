/*
 * Loads the settings document for a settings id, version and language with one GET request and
 * decodes it into ApiSettings. Before the result is passed to onSuccess, one fixed consent
 * template is removed from it. Failures are sorted by the throwable's text: the offline phrase is
 * checked first, then "403", and anything else gets a generic message.
 */
package com.usercentrics.sdk.services.api

import com.usercentrics.sdk.UsercentricsLogger
import com.usercentrics.sdk.models.api.ApiSettings
import com.usercentrics.sdk.models.common.UCError
import kotlinx.serialization.json.Json

internal class SettingsApi constructor(
    private val logger: UsercentricsLogger,
    private val restClient: HttpRequests,
    private val json: Json
) {

    fun fetchSettingsJson(
        settingsId: String,
        jsonFileVersion: String,
        jsonFileLanguage: String,
        onSuccess: (ApiSettings) -> Unit,
        onError: (UCError) -> Unit
    ) {
        logger.debug(message = "Calling fetchSettingsJson")
        val url = createSettingsJsonUrl(settingsId, jsonFileVersion, jsonFileLanguage)

        restClient.get(url, null, { strBody: String ->
            val data: ApiSettings = json.parse(ApiSettings.serializer(), strBody)
            // Drop the consent template with this fixed template id
            data.consentTemplates = data.consentTemplates.filter { it.templateId != "HJI5SmLm7" }
            // consentTemplates was replaced on the decoded object itself, so the caller receives
            // settings that no longer hold that template.
            onSuccess.invoke(data)
        }, { throwable: Throwable ->
            logger.debug(message = "Error fetchSettingsJson", throwable = throwable)
            // Both checks use toString(), so they compare against the class name as well as the
            // message. Whichever match comes first decides which error the caller sees.
            if (throwable.toString().contains("The Internet connection appears to be offline")) {
                onError(UCError(message = "Fetching services from backend failed.", throwable = throwable))
            } else if (throwable.toString().contains("403")) {
                onError(
                    UCError(
                        "Unable to find settings using given settingsId and version.",
                        throwable
                    )
                )
            } else {
                onError(UCError("Something went wrong while fetching the settings.", throwable))
            }
        })
    }

    /**
     * The language code becomes the file name, so for "de" the path ends in "de.json". The id and
     * version form the two directory segments before it, without escaping.
     */
    private fun createSettingsJsonUrl(settingsId: String, jsonFileVersion: String, jsonFileLanguage: String): String {
        return "https://api.usercentrics.eu/settings/$settingsId/$jsonFileVersion/$jsonFileLanguage.json"
    }
}
