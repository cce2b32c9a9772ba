/*
 * Stores one listener registration: its callback, param and optional next callback.
 */
package com.usercentrics.tcf.cmpApi

data class EventItem(
        var callback: (List<Any?>) -> Unit,
        var param: Any?,
        var next: ((List<Any?>) -> Unit)?)
