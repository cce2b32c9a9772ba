/*
 * Pairs consent and legitimate-interest values, each a string or boolean map.
 */
package com.usercentrics.tcf.cmpApi.response

data class ConsentData(
    var consents: BooleanVectorOrString,
    var legitimateInterests: BooleanVectorOrString
)
