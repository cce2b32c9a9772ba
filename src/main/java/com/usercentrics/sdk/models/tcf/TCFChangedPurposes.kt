/*
 * Holds two reassignable Int lists of purposes; unlike the other two models, it is not marked
 * Serializable.
 */
package com.usercentrics.sdk.models.tcf

data class TCFChangedPurposes(
    var purposes: List<Int>,
    var legitimateInterestPurposes: List<Int>
)
