/*
 * Dispatches command API calls to either custom handlers or built-in commands from CommandMap,
 * after checking the version and the callback. Calls other than ping that arrive while
 * CmpApiModel.tcModel is null are stored in callQueue. purgeQueuedCalls later replays them through
 * apiCall, so it must run after the model is set. CmpApiModel.disabled stops all dispatch.
 */
package com.usercentrics.tcf.cmpApi

import com.usercentrics.tcf.TCFHttpClient
import com.usercentrics.tcf.cmpApi.command.CommandMap
import com.usercentrics.tcf.cmpApi.command.TCFCommand

class CallResponder(private val customCommands: CustomCommands?, tcfHttpClient: TCFHttpClient) {
    private val commandMap = CommandMap(tcfHttpClient)
    private var callQueue = mutableListOf<APIArgs>()

    /**
     * callQueue was just created empty, so this replays nothing at construction.
     */
    init {
        purgeQueuedCalls()
    }

    /**
     * Unsupported versions and unknown commands answer the callback with null and false, while a
     * disabled API returns without answering. A custom-only command is invoked with the params but
     * never receives the callback. Ping is answered even before a model exists. A custom command
     * sharing a built-in name is passed to CommandMap together with the callback. Built-in paths
     * read params[0], so params must not be empty.
     */
    fun apiCall(
        commandName: String,
        version: Int,
        callback: Callback,
        params: List<Any?>
    ) {
        if (SupportedVersions.has(ValidType.Int(version))) {
            if (callback !is Function<*>) {
                throw Throwable("invalid callback function")
            }
            if (CmpApiModel.disabled) return
            if (!isCustomCommand(commandName) && !isBuiltInCommand(commandName)) {
                return callback(listOf(null, false))
            }
            if (isCustomCommand(commandName) && !isBuiltInCommand(commandName)) {
                customCommands?.let {
                    val customCommand = it.commands[commandName]
                    customCommand?.let {
                        customCommand(params)
                    }
                    return
                }
            }

            if (commandName == TCFCommand.PING.label) {
                if (isCustomCommand(commandName)) {
                    customCommands?.let {
                        val customCommand = it.commands[commandName]
                        customCommand?.let {
                            commandMap.getCommand(commandName, customCommand, params[0], null, callback)
                        }
                        return
                    }
                }
                commandMap.getCommand(commandName, callback, params[0])
            } else if (CmpApiModel.tcModel == null) {
                callQueue.add(
                    APIArgs(
                        command = commandName,
                        callback = callback,
                        version = version,
                        params = params
                    )
                )
            } else {
                if (isCustomCommand(commandName) && isBuiltInCommand(commandName)) {
                    customCommands?.let {
                        val customCommand = it.commands[commandName]
                        customCommand?.let {
                            commandMap.getCommand(commandName, customCommand, params[0], null, callback)
                        }
                        return
                    }
                }
                commandMap.getCommand(commandName, callback, params[0])
            }
        } else {
            callback(listOf(null, false))
        }
    }

    /**
     * The list is swapped before iterating, so calls that get queued again during replay because
     * the model is still null go into the fresh list and do not modify the one being walked.
     */
    fun purgeQueuedCalls() {
        val queue = callQueue
        callQueue = mutableListOf()

        queue.forEach { item ->
            apiCall(
                commandName = item.command,
                callback = item.callback,
                params = item.params,
                version = item.version
            )
        }
    }

    private fun isCustomCommand(command: String): Boolean {
        return customCommands?.commands?.get(command) is Function<*>
    }

    private fun isBuiltInCommand(commandName: String): Boolean {
        return commandMap.getCommand(commandName) != null
    }
}
