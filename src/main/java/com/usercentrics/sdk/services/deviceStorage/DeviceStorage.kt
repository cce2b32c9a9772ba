/*
 * Persists consent state through a key-value Storage, as plain strings for simple flags and as
 * JSON for structured records. Settings are the only cached data: fetchSettings loads and parses
 * them once into the settings field, saveSettings updates the field and storage together, and
 * clear empties both. TCF data, cache entries, the CCPA timestamp and the consent buffer each live
 * as JSON under their own StorageKeys entry. They are read back with tryToParse, and the reader
 * falls back to a default or null when tryToParse yields nothing. The TCF writers read the current
 * record first and then rewrite it with a single field replaced, so the other field survives.
 */
package com.usercentrics.sdk.services.deviceStorage

import com.usercentrics.sdk.Storage
import com.usercentrics.sdk.UsercentricsLogger
import com.usercentrics.sdk.models.api.UserConsentResponse
import com.usercentrics.sdk.models.dataFacade.DataTransferObject
import com.usercentrics.sdk.models.deviceStorage.CacheEntry
import com.usercentrics.sdk.models.deviceStorage.IABTCFKeys
import com.usercentrics.sdk.models.deviceStorage.StorageCCPA
import com.usercentrics.sdk.models.deviceStorage.StorageCache
import com.usercentrics.sdk.models.deviceStorage.StorageKeys
import com.usercentrics.sdk.models.deviceStorage.StorageService
import com.usercentrics.sdk.models.deviceStorage.StorageSettings
import com.usercentrics.sdk.models.deviceStorage.StorageTCF
import com.usercentrics.sdk.models.settings.ExtendedSettings
import com.usercentrics.sdk.models.settings.Service
import com.usercentrics.sdk.utils.tryToParse
import com.usercentrics.tcf.core.IABTCF_KEYS
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

internal class DeviceStorage(
    storage: Storage,
    val logger: UsercentricsLogger
) {
    /**
     * ignoreUnknownKeys lets stored JSON that holds extra fields still parse into the current
     * models instead of being rejected.
     */
    private val json: Json = Json(JsonConfiguration.Stable.copy(ignoreUnknownKeys = true))
    /**
     * In-memory copy of the stored settings; null means not loaded yet or reset by clear, so the
     * next fetchSettings call reads storage again.
     */
    private var settings: StorageSettings? = null
    private var storageInstance = storage

    fun getValue(key: String, defaultValue: String? = null): String? {
        return storageInstance.getValue(key, defaultValue)
    }

    fun setValue(key: String, value: String) {
        storageInstance.putValue(key, value)
    }

    fun deleteKey(key: String) {
        storageInstance.deleteKey(key)
    }

    /**
     * Removes every key of both key enums plus the separate US privacy string key, then drops the
     * cached settings so they cannot outlive the stored copy.
     */
    fun clear() {
        StorageKeys.values().forEach {
            storageInstance.deleteKey(it.text)
        }
        IABTCFKeys.values().forEach {
            storageInstance.deleteKey(it.text)
        }
        storageInstance.deleteKey("IABUSPrivacy_String")
        settings = null
    }

    fun getSessionTimestamp(): Double? {
        return storageInstance.getValue(StorageKeys.SESSION_TIMESTAMP.text, null)?.toDouble()
    }

    /**
     * Returns the cached settings when present. Otherwise it parses the stored JSON, using
     * StorageSettings() when the key is missing, blank or tryToParse returns null. Even that
     * default is cached, so storage is not read again until saveSettings or clear.
     */
    fun fetchSettings(): StorageSettings {
        return settings ?: run {
            val storedSettings = storageInstance.getValue(StorageKeys.SETTINGS.text, null)
            val newSettings = (if (!storedSettings.isNullOrBlank()) {
                json.tryToParse(StorageSettings.serializer(), storedSettings, logger)
            } else {
                null
            }) ?: StorageSettings()
            settings = newSettings
            newSettings
        }
    }

    fun fetchUserActionPerformed(): Boolean {
        val actionPerformedStorageString = storageInstance.getValue(StorageKeys.USER_INTERACTION.text, null)

        // Only the exact string "true" counts; setUserActionPerformed writes Boolean.toString, so
        // a missing key or "false" gives false.
        return (!actionPerformedStorageString.isNullOrBlank()
                && actionPerformedStorageString == "true")
    }

    fun fetchSettingsVersion(): String? {
        return fetchSettings().version
    }

    fun getSettingsId(): String? {
        return fetchSettings().id
    }

    fun getControllerId(): String? {
        return fetchSettings().controllerId
    }

    fun getSettingsLanguage(): String? {
        return fetchSettings().language
    }

    fun settingsExist(): Boolean {
        return fetchSettings().isObjectWithValues()
    }

    fun getConsentBuffer(): String {
        return storageInstance.getValue(StorageKeys.CONSENTS_BUFFER.text, null) ?: ""
    }

    /**
     * Missing, blank or unparsed TCF JSON all give an empty string rather than null.
     */
    fun fetchTCString(): String {
        val tcfStorageString = storageInstance.getValue(StorageKeys.TCF.text, null) ?: ""

        return if (tcfStorageString.isNotBlank()) {
            json.tryToParse(StorageTCF.serializer(), tcfStorageString, logger)
                ?.tcString
                ?: ""
        } else {
            ""
        }
    }

    /**
     * Unlike fetchTCString, a present but blank value goes to tryToParse; a null result or a
     * missing key falls back to an empty TC string with no disclosed vendors.
     */
    fun fetchTCFData(): StorageTCF {
        return storageInstance.getValue(StorageKeys.TCF.text, null)?.let { tcfStorageString ->
            json.tryToParse(StorageTCF.serializer(), tcfStorageString, logger)
        } ?: StorageTCF("", listOf())
    }

    /**
     * Turns the disclosed vendor ids into a lookup map keyed by their string form, e.g. [3, 7]
     * becomes {"3": true, "7": true}; repeated ids collapse into one key.
     */
    fun fetchTCFVendorsDisclosedObject(): Map<String, Boolean> {
        return fetchTCFData().vendorsDisclosed.mapNotNull {
            mapOf<String, Boolean>(it.toString() to true)
        }.fold(mapOf()) { acc, mapEntry -> acc.plus(mapEntry) }
    }

    fun getCCPATimeStamp(): StorageCCPA? {
        return storageInstance.getValue(StorageKeys.CCPA.text, null)?.let {
            json.tryToParse(StorageCCPA.serializer(), it, logger)
        }
    }

    /**
     * The whole cache is one JSON map under a single key; this returns null for a missing or blank
     * value, an unparsed map or an absent entry.
     */
    fun getCache(key: String): CacheEntry? {
        return storageInstance.getValue(StorageKeys.CACHE_KEY.text, null)?.let {
            when {
                it.isNotBlank() -> json.tryToParse(StorageCache.serializer(), it, logger)?.map?.get(key)
                else -> null
            }
        }
    }

    fun setSessionTimestamp(sessionTimestamp: Double) {
        storageInstance.putValue(StorageKeys.SESSION_TIMESTAMP.text, sessionTimestamp.toString())
    }

    /**
     * Updating the field before writing keeps later fetchSettings calls consistent with what was
     * just saved, without a reparse.
     */
    fun saveSettings(settings: StorageSettings) {
        this.settings = settings
        storageInstance.putValue(StorageKeys.SETTINGS.text, json.stringify(StorageSettings.serializer(), settings))
    }

    /**
     * Read-modify-write of the shared cache map: the new entry is added, replacing any entry with
     * the same key. For example, stored {a} plus saveCache("b", v) gives {a, b}. When the stored
     * value is missing, blank or unparsed, a fresh map holding only this entry replaces it.
     */
    fun saveCache(key: String, value: String) {
        val newCacheEntry = CacheEntry(value)

        val oldCache = storageInstance.getValue(StorageKeys.CACHE_KEY.text, null)?.let {
            when {
                it.isNotBlank() -> json.tryToParse(StorageCache.serializer(), it, logger)
                    ?.let { cache ->
                        StorageCache(cache.map.toMutableMap()
                            .also { map ->
                                map[key] = newCacheEntry
                            })
                    }
                else -> null
            }
        } ?: StorageCache(map = mapOf(key to newCacheEntry))

        storageInstance.putValue(StorageKeys.CACHE_KEY.text, json.stringify(StorageCache.serializer(), oldCache))
    }

    fun setUserActionPerformed(value: Boolean) {
        storageInstance.putValue(key = StorageKeys.USER_INTERACTION.text, value = value.toString())
    }

    /**
     * The map is keyed by Double, and the serializer is built for exactly that key and value type;
     * getConsentBuffer returns this JSON unparsed.
     */
    fun setConsentBuffer(consents: Map<Double, DataTransferObject>) {
        storageInstance.putValue(
            StorageKeys.CONSENTS_BUFFER.text,
            json.stringify(MapSerializer(Double.serializer(), DataTransferObject.serializer()), consents)
        )
    }

    fun setCMPID(value: String) {
        storageInstance.putValue(StorageKeys.CMP_ID.text, value)
    }

    fun setCCPATimestamp(ccpaTimestamp: StorageCCPA) {
        storageInstance.putValue(
            StorageKeys.CCPA.text,
            json.stringify(StorageCCPA.serializer(), ccpaTimestamp)
        )
    }

    fun clearCCPATimestamp() {
        storageInstance.deleteKey(StorageKeys.CCPA.text)
    }

    /**
     * Keeps the vendorsDisclosed list of the stored record and replaces only its TC string; with
     * no stored record, the list is empty.
     */
    fun saveTCString(TCString: String) {
        val tcf = fetchTCFData()
        saveTCFData(StorageTCF(TCString, tcf.vendorsDisclosed))
    }

    fun saveTCFData(tcfData: StorageTCF) {
        storageInstance.putValue(
            StorageKeys.TCF.text,
            json.stringify(StorageTCF.serializer(), tcfData)
        )
    }

    /**
     * Each field is written only when non-null, and a null field leaves any previous value under
     * that key untouched, so older values stay until clear removes them. Every value is stored as
     * its toString form.
     */
    fun saveIABTCFKeys(keys: IABTCF_KEYS) {
        if (keys.IABTCF_CmpSdkID != null) {
            storageInstance.putValue(
                IABTCFKeys.CMP_SDK_ID.text,
                keys.IABTCF_CmpSdkID.toString()
            )
        }
        if (keys.IABTCF_CmpSdkVersion != null) {
            storageInstance.putValue(
                IABTCFKeys.CMP_SDK_VERSION.text,
                keys.IABTCF_CmpSdkVersion.toString()
            )
        }
        if (keys.IABTCF_PolicyVersion != null) {
            storageInstance.putValue(
                IABTCFKeys.POLICY_VERSION.text,
                keys.IABTCF_PolicyVersion.toString()
            )
        }
        if (keys.IABTCF_gdprApplies != null) {
            storageInstance.putValue(
                IABTCFKeys.GDPR_APPLIES.text,
                keys.IABTCF_gdprApplies.toString()
            )
        }
        if (keys.IABTCF_PublisherCC != null) {
            storageInstance.putValue(
                IABTCFKeys.PUBLISHER_CC.text,
                keys.IABTCF_PublisherCC.toString()
            )
        }
        if (keys.IABTCF_PurposeOneTreatment != null) {
            storageInstance.putValue(
                IABTCFKeys.PURPOSE_ONE_TREATMENT.text,
                keys.IABTCF_PurposeOneTreatment.toString()
            )
        }
        if (keys.IABTCF_UseNonStandardStacks != null) {
            storageInstance.putValue(
                IABTCFKeys.USE_NON_STANDARD_STACKS.text,
                keys.IABTCF_UseNonStandardStacks.toString()
            )
        }
        if (keys.IABTCF_TCString != null) {
            storageInstance.putValue(
                IABTCFKeys.TC_STRING.text,
                keys.IABTCF_TCString.toString()
            )
        }
        if (keys.IABTCF_VendorConsents != null) {
            storageInstance.putValue(
                IABTCFKeys.VENDOR_CONSENTS.text,
                keys.IABTCF_VendorConsents.toString()
            )
        }
        if (keys.IABTCF_VendorLegitimateInterests != null) {
            storageInstance.putValue(
                IABTCFKeys.VENDOR_LEGIT_INTERESTS.text,
                keys.IABTCF_VendorLegitimateInterests.toString()
            )
        }
        if (keys.IABTCF_PurposeConsents != null) {
            storageInstance.putValue(
                IABTCFKeys.PURPOSE_CONSENTS.text,
                keys.IABTCF_PurposeConsents.toString()
            )
        }
        if (keys.IABTCF_PurposeLegitimateInterests != null) {
            storageInstance.putValue(
                IABTCFKeys.PURPOSE_LEGIT_INTERESTS.text,
                keys.IABTCF_PurposeLegitimateInterests.toString()
            )
        }
        if (keys.IABTCF_SpecialFeaturesOptIns != null) {
            storageInstance.putValue(
                IABTCFKeys.SPECIAL_FEATURES_OPT_INS.text,
                keys.IABTCF_SpecialFeaturesOptIns.toString()
            )
        }
        if (keys.IABTCF_PublisherRestrictions != null) {
            storageInstance.putValue(
                IABTCFKeys.PUBLISHER_RESTRICTIONS.text,
                keys.IABTCF_PublisherRestrictions.toString()
            )
        }
        if (keys.IABTCF_PublisherConsent != null) {
            storageInstance.putValue(
                IABTCFKeys.PUBLISHER_CONSENT.text,
                keys.IABTCF_PublisherConsent.toString()
            )
        }
        if (keys.IABTCF_PublisherLegitimateInterests != null) {
            storageInstance.putValue(
                IABTCFKeys.PUBLISHER_LEGIT_INTERESTS.text,
                keys.IABTCF_PublisherLegitimateInterests.toString()
            )
        }
        if (keys.IABTCF_PublisherCustomPurposesConsents != null) {
            storageInstance.putValue(
                IABTCFKeys.PUBLISHER_CUSTOM_PURPOSES_CONSENTS.text,
                keys.IABTCF_PublisherCustomPurposesConsents.toString()
            )
        }
        if (keys.IABTCF_PublisherCustomPurposesLegitimateInterests != null) {
            storageInstance.putValue(
                IABTCFKeys.PUBLISHER_CUSTOM_PURPOSES_LEGIT_INTERESTS.text,
                keys.IABTCF_PublisherCustomPurposesLegitimateInterests.toString()
            )
        }
    }

    /**
     * Counterpart of saveTCString: keeps the stored TC string and replaces only the disclosed
     * vendor list.
     */
    fun saveVendorsDisclosed(vendorsDisclosed: List<Int>) {
        val tcf = fetchTCFData()
        saveTCFData(StorageTCF(tcf.tcString, vendorsDisclosed))
    }

    fun mapStorageSettings(settings: ExtendedSettings,
                           services: List<Service>
    ): StorageSettings {
        // Takes the language from tcfui when TCF is enabled, otherwise from ui. The chosen ui and
        // its selected language must be present, or the !! throws a NullPointerException.
        val language = when {
            settings.isTcfEnabled -> settings.tcfui?.language?.selected!!
            else -> settings.ui?.language?.selected!!
        }

        return StorageSettings(
            controllerId = settings.controllerId,
            id = settings.id,
            language = language,
            services = mapStorageServices(services),
            version = settings.version
        )
    }

    /**
     * Builds one StorageService per Service in the same order, taking history and status from each
     * service's consent.
     */
    private fun mapStorageServices(
        services: List<Service>
    ) = services.map {
        StorageService(
            history = it.consent.history,
            id = it.id,
            processorId = it.processorId,
            status = it.consent.status
        )
    }

    /**
     * Flattens the history of every stored service into one list, service by service, in history
     * order. For example, two services with 3 and 1 history entries give 4 responses.
     * consentString is always empty, and templateId carries the service id.
     */
    fun mapLocalStorageConsentsData(): List<UserConsentResponse> {
        val consentResponse = mutableListOf<UserConsentResponse>()
        fetchSettings().services.forEach { service ->
            service.history.forEach { history ->
                consentResponse.add(
                    UserConsentResponse(
                        action = history.action.text,
                        consentString = "",
                        settingsVersion = history.versions.settings,
                        status = history.status,
                        templateId = service.id,
                        timestamp = history.timestampInSeconds.toString(),
                        type = history.type.text
                    )
                )
            }
        }
        return consentResponse
    }
}
