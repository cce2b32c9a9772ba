/*
 * Fetches the language codes available for a settings id and version with one GET request through
 * the shared HTTP client, and decodes the response body into LanguageData. Results and failures
 * come back only through the two callbacks. Each failure becomes one of three UCError messages,
 * chosen by searching the throwable's text.
 */
package com.usercentrics.sdk.services.api

import com.usercentrics.sdk.UsercentricsLogger
import com.usercentrics.sdk.models.api.LanguageData
import com.usercentrics.sdk.models.common.UCError
import kotlinx.serialization.json.Json

internal class LanguageApi constructor(
    private val logger: UsercentricsLogger,
    private val restClient: HttpRequests,
    private val json: Json
) {

    fun fetchAvailableLanguages(
        settingsId: String,
        jsonFileVersion: String,
        onSuccess: (List<String>) -> Unit,
        onError: (UCError) -> Unit
    ) {
        logger.debug(message = "Calling fetchAvailableLanguages")
        // The settings id and version go into the path without escaping, so both must already be
        // valid path segments.
        val url = createLanguagesJsonUrl(settingsId, jsonFileVersion)

        restClient.get(url, null, { strBody: String ->
            val data: LanguageData = json.parse(LanguageData.serializer(), strBody)
            logger.debug(message = "Returning from fetchAvailableLanguages")
            // Only the languagesAvailable list reaches the caller, not the rest of LanguageData.
            onSuccess.invoke(data.languagesAvailable)
        }, { throwable: Throwable ->
            logger.debug(message = "Error fetchAvailableLanguages", throwable = throwable)
            // The checks run on throwable.toString() in order, so a text that holds both the
            // offline phrase and "403" is reported as offline.
            if (throwable.toString().contains("The Internet connection appears to be offline")) {
                onError(UCError(message = "Fetching services from backend failed.", throwable = throwable))
            } else if (throwable.toString().contains("403")) {
                onError(
                    UCError(
                        "Unable to find available languages, please make sure your settingsID and version are correct.",
                        throwable
                    )
                )
            } else {
                // Any failure that matches neither text gets this generic message, including
                // failures whose text is empty.
                onError(UCError("Something went wrong while fetching the available languages.", throwable))
            }
        })
    }

    private fun createLanguagesJsonUrl(settingsId: String, jsonFileVersion: String): String {
        return "https://api.usercentrics.eu/settings/$settingsId/$jsonFileVersion/languages.json"
    }
}
