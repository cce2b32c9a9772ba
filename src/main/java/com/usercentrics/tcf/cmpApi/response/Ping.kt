/*
 * Builds a ping response by copying the status, API version and vendor list version from the
 * shared CmpApiModel when constructed.
 */
package com.usercentrics.tcf.cmpApi.response

import com.usercentrics.tcf.cmpApi.CmpApiModel
import com.usercentrics.tcf.cmpApi.CmpStatus
import com.usercentrics.tcf.cmpApi.DisplayStatus
import com.usercentrics.tcf.core.StringOrNumber

class Ping : Response() {
    var cmpLoaded: Boolean = true
    var cmpStatus: CmpStatus
    var displayStatus: DisplayStatus
    var apiVersion: String
    var gvlVersion: Int = 0

    init {
        cmpStatus = CmpApiModel.cmpStatus
        displayStatus = CmpApiModel.displayStatus
        // Concatenating with an empty string yields the version's string form.
        apiVersion = "" + CmpApiModel.apiVersion

        // gvlVersion stays 0 when no model or vendor list version is set.
        if (CmpApiModel.tcModel != null && CmpApiModel.tcModel?.vendorListVersion != null) {
            val versionNumber = CmpApiModel.tcModel!!.vendorListVersion

            // A string version is parsed with toInt, so "42" gives 42 and non-numeric text throws
            // NumberFormatException.
            gvlVersion += if (versionNumber is StringOrNumber.Int) {
                versionNumber.value
            } else {
                (versionNumber as StringOrNumber.String).value.toInt()
            }
        }
    }
}
