/*
 * Pairs a mutable list of names with an integer type and has no @Serializable annotation.
 */
package com.usercentrics.sdk.models.settings

data class DataExchangeSetting(
    var names: MutableList<String>,
    var type: Int
)
