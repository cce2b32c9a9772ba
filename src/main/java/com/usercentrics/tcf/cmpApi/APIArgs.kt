/*
 * Holds one deferred API call: command, version, callback and parameters.
 */
package com.usercentrics.tcf.cmpApi

data class APIArgs(
    var command: String,
    var version: Int,
    var callback: Callback,
    var params: List<Any?>
)
