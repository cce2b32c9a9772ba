/*
 * Builds a serializable record of one consent decision: SDK version, consent action and type,
 * settings identity, each service's consent status and a timestamp in seconds. The companion's
 * create function maps settings and legacy services into the nested transfer types.
 */
package com.usercentrics.sdk.models.dataFacade

import com.usercentrics.sdk.BuildKonfig
import com.usercentrics.sdk.core.time.DateTime
import com.usercentrics.sdk.extensions.millisToSeconds
import com.usercentrics.sdk.models.settings.LegacyService
import com.usercentrics.sdk.models.settings.UsercentricsConsentAction
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The timestamp is serialized under the key "timestamp", not the property name.
 */
@Serializable
internal data class DataTransferObject(
    val applicationVersion: String,
    val consent: DataTransferObjectConsent,
    val settings: DataTransferObjectSettings,
    val services: List<DataTransferObjectService>,
    @SerialName("timestamp")
    val timestampInSeconds: Long
) {

    companion object {

        /**
         * A null referrerControllerId becomes an empty string, and a null timestampInMillis falls
         * back to the current DateTime timestamp before millisToSeconds converts it.
         */
        fun create(
            settings: UsercentricsSettings,
            controllerId: String,
            services: List<LegacyService>,
            consentAction: UsercentricsConsentAction,
            consentType: UsercentricsConsentType,
            referrerControllerId: String? = null,
            timestampInMillis: Long? = null
        ): DataTransferObject = DataTransferObject(
            applicationVersion = BuildKonfig.sdk_version,
            consent = DataTransferObjectConsent(consentAction, consentType),
            services = services.map {
                // One entry per service, in list order, carrying its current consent status.
                DataTransferObjectService(it.id, it.name, it.consent.status, it.version, it.processorId)
            },
            settings = DataTransferObjectSettings(
                id = settings.settingsId,
                controllerId = controllerId,
                referrerControllerId = referrerControllerId ?: "",
                language = settings.language,
                version = settings.version
            ),
            timestampInSeconds = millisToSeconds(timestampInMillis ?: DateTime().timestamp())
        )
    }
}
