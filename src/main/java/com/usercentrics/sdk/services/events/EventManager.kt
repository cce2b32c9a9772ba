/*
 * Keeps callbacks keyed by event name. register appends to that name's list and creates the list
 * on first use, and notify calls the callbacks in registration order.
 */
package com.usercentrics.sdk.services.events

internal class EventManager() {
    private val listeners: MutableMap<String, MutableList<((Event) -> Unit)>> = mutableMapOf()

    fun register(eventName: String, action: (event: Event) -> Unit) {
        val list = this.listeners[eventName] ?: run {
            val actionList = mutableListOf<((Event) -> Unit)>()
            this.listeners[eventName] = actionList
            actionList
        }
        list.add(action)
    }

    fun notify(event: Event) {
        // An event name with no registered listeners is silently ignored.
        listeners[event.name]?.forEach { action ->
            action.invoke(event)
        }
    }
}
