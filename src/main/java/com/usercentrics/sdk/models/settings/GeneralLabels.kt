/*
 * Holds a fixed set of general text labels as one serializable value, where the twelve-argument
 * constructor copies explicit into explicitLabel and implicit into implicitLabel.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization builds the serializer from the primary constructor alone, so decoding
 * needs all fourteen non-null String fields, none defaulted. Building with the short constructor,
 * explicit = "E" and implicit = "I" yield explicitLabel "E" and implicitLabel "I".
 */
@Serializable
data class GeneralLabels(
    val consentGiven: String,
    val consentNotGiven: String,
    val consentType: String,
    val controllerId: String,
    val copy: String,
    val date: String,
    val decision: String,
    val explicit: String,
    val explicitLabel: String,
    val implicit: String,
    val implicitLabel: String,
    val processorId: String,
    val showMore: String,
    val readMore: String,
) {
    // Reuses the explicit and implicit values as their labels.
    constructor(
        consentGiven: String,
        consentNotGiven: String,
        consentType: String,
        controllerId: String,
        copy: String,
        date: String,
        decision: String,
        explicit: String,
        implicit: String,
        processorId: String,
        showMore: String,
        readMore: String,
    ) : this(
        consentGiven,
        consentNotGiven,
        consentType,
        controllerId,
        copy,
        date,
        decision,
        explicit,
        explicit,
        implicit,
        implicit,
        processorId,
        showMore,
        readMore
    )
}
