/*
 * Serializable pairing of a consent data transfer object with an optional GraphQL consent string.
 */
package com.usercentrics.sdk.models.api

import com.usercentrics.sdk.models.dataFacade.DataTransferObject
import kotlinx.serialization.Serializable

@Serializable
internal data class SaveConsentsData(
    val dataTransferObject: DataTransferObject,
    val consentString: GraphQLConsentString?
) {
    /**
     * This has no backing field, so it is read from the wrapped object on each access and
     * kotlinx.serialization leaves it out.
     */
    val timestampInSeconds: Long
        get() = dataTransferObject.timestampInSeconds
}
