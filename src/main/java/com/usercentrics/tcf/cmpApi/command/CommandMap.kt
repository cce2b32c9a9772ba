/*
 * Picks a command class by TCF label and keeps the most recent instance built for each label.
 * Because a command runs in its constructor, calling getCommand with a callback both runs the
 * command and caches it. Calling it without a callback runs nothing and only returns the cached
 * object.
 */
package com.usercentrics.tcf.cmpApi.command

import com.usercentrics.tcf.TCFHttpClient

class CommandMap(private val tcfHttpClient: TCFHttpClient) {
    /**
     * Each field holds the last command built for its label and stays null until one is built.
     */
    var addEventListener: AddEventListenerCommand? = null
    var inAppTCData: GetInAppTCDataCommand? = null
    var ping: PingCommand? = null
    var removeEventListener: RemoveEventListenerCommand? = null
    var tcData: GetTCDataCommand? = null
    var vendorList: GetVendorListCommand? = null

    /**
     * Builds a new command for each caller that gives a callback, so each caller's callback, param,
     * listenerId and next take effect. Without a callback the last command built for commandName
     * is returned.
     */
    fun getCommand(
        commandName: String,
        callback: ((List<Any?>) -> Unit)? = null,
        param: Any? = null,
        listenerId: Int? = null,
        next: ((List<Any?>) -> Unit)? = null
    ): Command? {

        // Example: getCommand(TCFCommand.PING.label, cb) runs a PingCommand and stores it in ping.
        // A later getCommand(TCFCommand.PING.label) returns that same instance without invoking cb
        // again.
        when (commandName) {
            TCFCommand.PING.label -> {
                if (ping != null && callback == null) {
                    return ping
                }
                if (callback != null) {
                    val command = PingCommand(callback, param, listenerId, next)
                    ping = command
                    return command
                }
            }
            TCFCommand.GET_TC_DATA.label -> {
                if (tcData != null && callback == null) {
                    return tcData
                }
                if (callback != null) {
                    val command = GetTCDataCommand(callback, param, listenerId, next)
                    tcData = command
                    return command
                }
            }
            TCFCommand.GET_IN_APP_TC_DATA.label -> {
                if (inAppTCData != null && callback == null) {
                    return inAppTCData
                }
                if (callback != null) {
                    val command = GetInAppTCDataCommand(callback, param, listenerId, next)
                    inAppTCData = command
                    return command
                }
            }
            TCFCommand.GET_VENDOR_LIST.label -> {
                if (vendorList != null && callback == null) {
                    return vendorList
                }
                if (callback != null) {
                    // Only the vendor list command is given the HTTP client held by this map.
                    val command = GetVendorListCommand(callback, param, listenerId, next, tcfHttpClient)
                    vendorList = command
                    return command
                }
            }
            TCFCommand.ADD_EVENT_LISTENER.label -> {
                if (addEventListener != null && callback == null) {
                    return addEventListener
                }
                if (callback != null) {
                    // Each build adds a fresh entry to the shared event queue. Repeated calls
                    // therefore register repeated listeners, each under its own id.
                    val command = AddEventListenerCommand(callback, param, listenerId, next)
                    addEventListener = command
                    return command
                }
            }
            TCFCommand.REMOVE_EVENT_LISTENER.label -> {
                if (removeEventListener != null && callback == null) {
                    return removeEventListener
                }
                if (callback != null) {
                    val command = RemoveEventListenerCommand(callback, param, listenerId, next)
                    removeEventListener = command
                    return command
                }
            }
        }
        // Reached for a label not matched above, or for a matched label when no callback is given
        // and nothing is cached yet.
        return null
    }
}
