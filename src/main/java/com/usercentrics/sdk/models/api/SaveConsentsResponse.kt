/*
 * Serializable response whose saveConsents field carries a ConsentsList value.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class SaveConsentsResponse(val saveConsents: ConsentsList)
