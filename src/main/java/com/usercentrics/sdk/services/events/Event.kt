/*
 * Carries an event name, an optional consent type and per-service statuses.
 */
package com.usercentrics.sdk.services.events

import com.usercentrics.sdk.models.dataFacade.ConsentType

internal data class Event(
    val name: String,
    val type: ConsentType?,
    val services: List<ConsentStatusObject>
)
