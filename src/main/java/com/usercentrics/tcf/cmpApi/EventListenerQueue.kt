/*
 * Stores event items under rising integer ids. add hands out the id, and remove drops an item by
 * that id. exec builds a GetTCDataCommand for each stored item with that item's id, and the
 * command runs as soon as it is built.
 */
package com.usercentrics.tcf.cmpApi

import com.usercentrics.tcf.cmpApi.command.GetTCDataCommand

class EventListenerQueue {
    private var eventQueue: MutableMap<Int, EventItem>
    private var queueNumber: Int
    init {
        eventQueue = mutableMapOf()
        queueNumber = 0
    }

    fun add(eventItems: EventItem): Int {
        eventQueue[queueNumber] = eventItems
        // Post-increment returns the id just used, so the first add gives 0 and the next gives 1.
        return queueNumber++
    }

    fun remove(listenerId: Int): Boolean {
        return eventQueue.remove(listenerId) != null
    }

    fun exec() {
        for(entry in eventQueue.entries) {
            val value = entry.value
            val key = entry.key
            GetTCDataCommand(value.callback, value.param, key, value.next)
        }
    }

    fun clear() {
        queueNumber = 0
        eventQueue.clear()
    }

    fun getSize(): Int {
        return eventQueue.size
    }
}
