/*
 * Declares the consent operations: saving consent data, saving a TCF string together with its
 * settings, action and type, processing a consents buffer, and fetching a controller's stored
 * consents.
 */
package com.usercentrics.sdk.services.consents

import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.models.api.SaveConsentsData
import com.usercentrics.sdk.models.api.UserConsentResponse
import com.usercentrics.sdk.models.settings.UsercentricsConsentAction
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

interface ConsentsService {

    fun saveConsents(
        consentsData: SaveConsentsData,
    )

    fun saveTCFConsents(
        tcString: String,
        controllerId: String,
        settings: UsercentricsSettings,
        consentAction: UsercentricsConsentAction,
        consentType: UsercentricsConsentType
    )

    fun processConsentsBuffer()

    /**
     * Results come back only through the callbacks, never as a return value, and failures arrive
     * typed as UsercentricsException.
     */
    fun getRemoteUserConsents(
        controllerId: String,
        onSuccess: (List<UserConsentResponse>) -> Unit,
        onError: (exception: UsercentricsException) -> Unit
    )
}
