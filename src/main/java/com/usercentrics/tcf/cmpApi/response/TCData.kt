/*
 * Builds a snapshot of the CMP's consent state from the shared CmpApiModel when constructed. The
 * init block reads the global TCModel and turns each of its vectors into a string-keyed boolean
 * map through createVectorField. It turns the publisher restriction vector into a
 * purpose-to-vendor map through createRestrictions. CmpApiModel must be populated before an
 * instance is created.
 */
package com.usercentrics.tcf.cmpApi.response

import com.usercentrics.tcf.cmpApi.CmpApiModel
import com.usercentrics.tcf.cmpApi.CmpStatus
import com.usercentrics.tcf.cmpApi.EventStatus
import com.usercentrics.tcf.core.TCModel
import com.usercentrics.tcf.core.model.PurposeRestrictionVector
import com.usercentrics.tcf.core.model.RestrictionType
import com.usercentrics.tcf.core.model.Vector

/**
 * TC data object exposed through the CMP API.
 */
internal open class TCData(
    vendorIds: List<Int>,
    var listenerId: Int? = null
) : Response() {

    /**
     * Status values are copied from CmpApiModel at construction, so later model changes do not
     * update an existing instance.
     */
    var eventStatus = CmpApiModel.eventStatus
    var cmpStatus: CmpStatus = CmpApiModel.cmpStatus
    /**
     * These lateinit fields are assigned only when GDPR applies; reading one on an instance built
     * with gdprApplies false throws UninitializedPropertyAccessException.
     */
    lateinit var tcString: String
    var isServiceSpecific = false
    var useNonStandardStacks = false
    var purposeOneTreatment = false
    lateinit var publisherCC: String
    var outOfBand: OutOfBand? = null
    lateinit var purpose: ConsentData
    lateinit var vendor: ConsentData
    lateinit var specialFeatureOptins: BooleanVectorOrString
    lateinit var publisher: PublisherData

    /**
     * Construction throws while CmpApiModel.gdprApplies is still null, because of the !! below.
     */
    init {
        // Consent data is only filled in when GDPR applies.
        val gdprApplies = CmpApiModel.gdprApplies!!

        if (gdprApplies) {
            // Extract user consent data
            val tcModel: TCModel = CmpApiModel.tcModel as TCModel

            // A missing TC string becomes an empty string so the field is still initialized; the
            // cast above throws if tcModel is null or not a TCModel.
            tcString = CmpApiModel.tcString ?: ""
            isServiceSpecific = tcModel.isServiceSpecific
            useNonStandardStacks = tcModel.userNonStandardStacks
            purposeOneTreatment = tcModel.purposeOneTreatment
            publisherCC = tcModel.publisherCountryCode
            // Vector fields given vendorIds list each requested ID with true or false, not only
            // the IDs the vector holds.
            outOfBand = OutOfBand(
                allowedVendors = createVectorField(tcModel.vendorsAllowed, vendorIds),
                disclosedVendors = createVectorField(tcModel.vendorsDisclosed, vendorIds),
            )
            purpose = ConsentData(
                consents = createVectorField(tcModel.purposeConsents),
                legitimateInterests = createVectorField(tcModel.purposeLegitimateInterests)
            )
            vendor = ConsentData(
                consents = createVectorField(tcModel.vendorConsents, vendorIds),
                legitimateInterests = createVectorField(tcModel.vendorLegitimateInterests, vendorIds)
            )
            specialFeatureOptins = createVectorField(tcModel.specialFeatureOptins)
            publisher = PublisherData(
                consents = createVectorField(tcModel.publisherConsents),
                legitimateInterests = createVectorField(tcModel.publisherLegitimateInterests),
                customPurpose = ConsentData(
                    consents = createVectorField(tcModel.publisherCustomConsents),
                    legitimateInterests = createVectorField(tcModel.publisherCustomLegitimateInterests)
                ),
                restrictions = createRestrictions(tcModel.publisherRestrictions)
            )
        }
    }

    /**
     * Used to create the following fields:
     *  - outOfBand
     *  - purpose
     *  - vendor
     *  - specialFeatureOptins
     *  - publisher
     *
     * @param vector - source values by ID.
     * @param ids - (optional) filter IDs.
     *      Null = every entry of the vector is used
     *      Non-null = only these IDs are looked up in the vector.
     * @return map of ID to value
     */
    private fun createVectorField(vector: Vector, ids: List<Int>? = null): BooleanVectorOrString {
        val map = mutableMapOf<String, Boolean>()
        // With ids [1, 2] and has(2) true, the map is {"1": false, "2": true}; an empty list
        // yields an empty map. forEach returns Unit, so run executes only when ids is null,
        // copying every (id, value) pair from the vector.
        ids?.forEach { map[it.toString()] = vector.has(it) } ?: run {
            for ((id, value) in vector) {
                map[id.toString()] = value
            }
        }

        return BooleanVectorOrString.MapStringBool(map)
    }

    /**
     * Produces purpose ID to vendor ID to restriction type, all keys as strings; vendor 3
     * restricted for purpose 2 gives {"2": {"3": type}}. Vendors 1..maxVendorId are scanned, and
     * an empty vector returns an empty map.
     */
    private fun createRestrictions(purpRestrictions: PurposeRestrictionVector): Restrictions {
        val map = mutableMapOf<String, MutableMap<String, RestrictionType>>()

        if (purpRestrictions.numRestrictions > 0) {
            for (vendorId in 1..purpRestrictions.maxVendorId) {
                val vendorIdStr = vendorId.toString()
                purpRestrictions.getRestrictions(vendorId).forEach {
                    val purposeId = it.purposeId.toString()
                    (map[purposeId]?.toMutableMap() ?: mutableMapOf()).apply {
                        // The inner map is copied, extended and stored back, so vendors added
                        // earlier for the same purpose are kept.
                        put(vendorIdStr, it.restrictionType)
                        map[purposeId] = this
                    }
                }
            }
        }

        return Restrictions.MapOfMap(map)
    }
}
