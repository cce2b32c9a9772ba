/*
 * Keeps the CMP API state in a companion object, so every caller reads and writes one shared set
 * of values. reset() puts each mutable field back to its starting value and empties the shared
 * listener queue.
 */
package com.usercentrics.tcf.cmpApi

import com.usercentrics.tcf.core.TCModel

internal class CmpApiModel {
    companion object {
        var gdprApplies: Boolean? = null
        var cmpStatus : CmpStatus = CmpStatus.LOADING
        var displayStatus: DisplayStatus = DisplayStatus.HIDDEN
        var eventStatus: EventStatus? = null
        var cmpVersion: Int? = null
        var tcfPolicyVersion: Int = 2
        val apiVersion = "2"
        var cmpId: Int? = null
        val eventQueue: EventListenerQueue = EventListenerQueue()
        var tcString: String? = null
        var disabled: Boolean = false
        var tcModel: TCModel? = null


        /**
         * tcfPolicyVersion is left unchanged. Clearing the queue also restarts listener ids at 0.
         */
        fun reset() {
            disabled = false
            gdprApplies = null
            cmpId = null
            cmpVersion = null
            eventStatus = null
            tcModel = null
            tcString = null
            eventQueue.clear()
            cmpStatus = CmpStatus.LOADING
            displayStatus = DisplayStatus.HIDDEN
        }
    }
}
