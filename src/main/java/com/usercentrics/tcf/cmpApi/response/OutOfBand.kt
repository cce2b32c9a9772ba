/*
 * Groups allowed and disclosed vendor values, each a string or boolean map.
 */
package com.usercentrics.tcf.cmpApi.response

data class OutOfBand(
    var allowedVendors: BooleanVectorOrString,
    var disclosedVendors: BooleanVectorOrString,
)
