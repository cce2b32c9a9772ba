/*
 * Adapts TCData for in-app responses: construction clears outOfBand, and private helpers turn
 * vectors and purpose restrictions into strings. Vector entries become one '1' or '0' character
 * each, in iteration order.
 */
package com.usercentrics.tcf.cmpApi.response

import com.usercentrics.tcf.core.model.PurposeRestrictionVector
import com.usercentrics.tcf.core.model.Vector

class InAppTCData(vendorIds: List<Int>) : TCData(vendorIds) {
    init {
        outOfBand = null
    }

    private fun createVectorField(vector: Vector): String {
        //TODO rewrite to StringBuilder.
        var vectorField = ""
        for ((_, foundIt) in vector) {
            vectorField += if (foundIt) {
                "1"
            } else {
                "0"
            }
        }
        return vectorField
    }

    private fun createRestrictions(purpRestrictions: PurposeRestrictionVector): Restrictions {
        val restrictions: MutableMap<String, String> = mutableMapOf()

        // With zero restrictions the result is an empty map.
        if (purpRestrictions.numRestrictions > 0) {
            val max = purpRestrictions.maxVendorId

            with(purpRestrictions.getRestrictions()) {
                this.forEach {
                    // Every purpose with a restriction starts as max underscores, one per vendor
                    // id.
                    restrictions[it.purposeId.toString()] = "_".repeat(max)
                }
            }

            // Vendor ids are 1-based; each vendor's restriction type replaces its position in the purpose string
            (1..max).forEach { vendorId ->
                purpRestrictions.getRestrictions(vendorId).forEach {
                    val rt = it.restrictionType.toString()
                    val pid = it.purposeId.toString()
                    // The character at vendor position is replaced with rt; with max 3 and
                    // vendorId 2, '___' becomes '_' + rt + '_'.
                    restrictions[pid] = restrictions[pid]?.substring(0, vendorId - 1) + rt + restrictions[pid]?.substring(vendorId)
                }
            }
        }

        return Restrictions.MapOfString(restrictions)
    }
}
