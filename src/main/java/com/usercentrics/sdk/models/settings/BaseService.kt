/*
 * Holds one service's descriptive data, such as collected data, purposes, recipients, legal basis,
 * company, retention, technologies, URLs and version, as a mutable serializable record, with a
 * second constructor that fills the base description from the main one.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

/**
 * Serialization reads and writes the primary constructor's properties, so every field except
 * retentionPeriodDescription, which defaults to an empty string, must be present in decoded input,
 * and decoding never goes through the secondary constructor.
 */
@Serializable
data class BaseService(
    var dataCollected: List<String>,
    var dataDistribution: DataDistribution,
    var dataPurposes: List<String>,
    var dataRecipients: List<String>,
    var description: String,
    var baseServiceDescription: String,
    var id: String,
    var language: Language,
    var legalBasis: List<String>,
    var name: String,
    var processingCompany: ProcessingCompany,
    var retentionPeriodDescription: String = "",
    var technologiesUsed: List<String>,
    var urls: URLs,
    var version: String
) {
    // Reuses the description as the base service description
    constructor(
        dataCollected: List<String>,
        dataDistribution: DataDistribution,
        dataPurposes: List<String>,
        dataRecipients: List<String>,
        description: String,
        id: String,
        language: Language,
        legalBasis: List<String>,
        name: String,
        processingCompany: ProcessingCompany,
        retentionPeriodDescription: String = "",
        technologiesUsed: List<String>,
        urls: URLs,
        version: String
    ) : this(
        dataCollected,
        dataDistribution,
        dataPurposes,
        dataRecipients,
        description,
        description,
        id,
        language,
        legalBasis,
        name,
        processingCompany,
        retentionPeriodDescription,
        technologiesUsed,
        urls,
        version
    )
}
