/*
 * Picks the language code for the settings and hands it to callback. Available languages come from
 * the device-storage cache when caching is allowed and the entry is still fresh; otherwise they
 * are fetched through LanguageApi and re-cached unless noCacheFlag is set. Fetch errors go to
 * onError. On the cached path, callback runs before resolveLanguage returns.
 */
package com.usercentrics.sdk.services.language

import com.usercentrics.sdk.UsercentricsLogger
import com.usercentrics.sdk.models.common.UCError
import com.usercentrics.sdk.models.language.WarningMessages
import com.usercentrics.sdk.platformLanguage
import com.usercentrics.sdk.services.api.LanguageApi
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.utils.tryToParse

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

internal class Language(
    private val languageApi: LanguageApi,
    private val storage: DeviceStorage,
    private val noCacheFlag: Boolean,
    private val logger: UsercentricsLogger
) {
    /**
     * The same serializer both writes and reads the cache entry, so the stored format always
     * matches the parser.
     */
    private val listSerializer: KSerializer<List<String>> = ListSerializer(String.serializer())
    private val json = Json(JsonConfiguration.Stable.copy(ignoreUnknownKeys = true))

    fun resolveLanguage(
        settingsId: String,
        jsonFileVersion: String,
        jsonFileLanguage: String,
        callback: (String) -> Unit,
        onError: (UCError) -> Unit
    ) {
        fun resolveWithLanguages(
            availableLanguages: List<String>
        ) {
            val settingsLanguage = storage.getSettingsLanguage()

            // The order is stored settings language, then file language, then device language,
            // then "en". Example: with available ["de","en"], stored "fr" and file "de", the
            // result is "de".
            var languageCode = when {
                settingsLanguage.isNullOrBlank() ||
                        !availableLanguages.contains(settingsLanguage) -> {
                    when {
                        availableLanguages.contains(jsonFileLanguage) -> jsonFileLanguage
                        else -> {
                            val deviceLanguage = getMatchingDeviceLanguage(availableLanguages)

                            if (deviceLanguage.isNullOrBlank()) {
                                logger.warning(WarningMessages.DEFAULT_SDK_LANGUAGE.text)
                                "en"
                            } else {
                                logger.warning(WarningMessages.DEFAULT_DEVICE_LANGUAGE.text)
                                deviceLanguage
                            }
                        }
                    }
                }
                else -> settingsLanguage
            }

            // languageCode is non-null because of preceding "when"
            callback(languageCode)
        }

        // This is null when caching is disabled, no entry exists, or the entry is older than
        // CACHE_MAX_DURATION_MILLIS; null forces a network fetch.
        val cachedList = when {
            noCacheFlag -> null
            else -> {
                storage.getCache(LIST_LANGUAGES_CACHE).let {
                    if (it == null || !it.isValid(CACHE_MAX_DURATION_MILLIS)) {
                        null
                    } else {
                        tryToParse(json, listSerializer, it.content, logger).also {
                            logger.debug("Using cached available languages list")
                        }
                    }
                }
            }
        }

        if (cachedList == null) {
            languageApi.fetchAvailableLanguages(
                settingsId = settingsId,
                settingsVersion = jsonFileVersion,
                callback = { languages ->
                    if (!noCacheFlag) {
                        // The fetched list is stored as JSON so later calls can skip the fetch for
                        // up to 48 hours.
                        storage.saveCache(
                            LIST_LANGUAGES_CACHE,
                            json.stringify(listSerializer, languages)
                        )
                    }
                    resolveWithLanguages(languages)
                },
                onError = onError
            )
        } else {
            resolveWithLanguages(cachedList)
        }
    }

    private fun getMatchingDeviceLanguage(availableLanguages: List<String>): String? {
        // The match uses exact string equality, so a device code is used only if it appears
        // verbatim in the list.
        return platformLanguage().takeIf { availableLanguages.contains(it) }
    }

    companion object {
        /**
         * 48 h × 3,600,000 ms per hour gives 172,800,000 ms.
         */
        const val CACHE_MAX_DURATION_MILLIS: Long = 172800000 //  48h
        const val LIST_LANGUAGES_CACHE = "available_languages"
    }
}
