/*
 * Holds one service's settings as a serializable, mutable record: the data it collects, purposes,
 * recipients, legal basis, processing company, URLs, consent state, visibility flags and nested
 * sub-services. A second constructor fills serviceDescription from description.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

/**
 * The kotlinx serialization plugin builds the serializer from the primary constructor only.
 * retentionPeriodDescription has a default, so decoding accepts input that omits it. Data-class
 * equality compares every primary property, including both description fields. The secondary
 * constructor passes one argument to both slots: description "X" gives serviceDescription "X".
 * Later assigning one of these var fields leaves the other unchanged.
 */
@Serializable
data class Service(
    var dataCollected: List<String>,
    var dataDistribution: DataDistribution,
    var dataPurposes: List<String>,
    var dataRecipients: List<String>,
    var description: String,
    var serviceDescription: String,
    var id: String,
    var language: Language,
    var legalBasis: List<String>,
    var name: String,
    var processingCompany: ProcessingCompany,
    var retentionPeriodDescription: String = "",
    var technologiesUsed: List<String>,
    var urls: URLs,
    var version: String,
    var categorySlug: String,
    var consent: Consent,
    var isEssential: Boolean,
    var isHidden: Boolean,
    var processorId: String,
    var subServices: List<BaseService>,
) {
    // The description also serves as the service description.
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
        version: String,
        categorySlug: String,
        consent: Consent,
        isEssential: Boolean,
        isHidden: Boolean,
        processorId: String,
        subServices: List<BaseService>,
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
        version,
        categorySlug,
        consent,
        isEssential,
        isHidden,
        processorId,
        subServices,
    )
}
