/*
 * Maps a command name to a handler that takes the call's argument list.
 */
package com.usercentrics.tcf.cmpApi

data class CustomCommands(var commands: Map<String, (List<Any?>) -> Unit>
)
