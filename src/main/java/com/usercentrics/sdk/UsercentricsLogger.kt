/*
 * Sends debug, warning and error messages to a replaceable delegate. In debug mode it also prints
 * each one to standard output with a level prefix and the cause's message.
 */
package com.usercentrics.sdk

class UsercentricsLogger (
    private var isDebugMode: Boolean = false,
    var logger: UsercentricsLoggerDelegate = UsercentricsLoggerDelegate(
        { _, _ -> },
        { _, _ -> },
        { _, _ -> }
    )
) {
    fun isDebugMode(): Boolean {
        return isDebugMode
    }

    fun setDebugMode(isDebugMode: Boolean) {
        this.isDebugMode = isDebugMode
    }

    fun debug(message: String, cause: Throwable? = null) {
        if (isDebugMode) {
            println("[DEBUG]: $message${appendCause(cause)}")
        }
        // The delegate is called even when debug mode is off. The default delegate ignores every
        // call.
        logger.logDebug(message, cause)
    }

    fun warning(message: String, cause: Throwable? = null) {
        if (isDebugMode) {
            println("[WARNING]: $message${appendCause(cause)}")
        }
        logger.logWarning(message, cause)
    }

    fun error(message: String, cause: Throwable? = null) {
        if (isDebugMode) {
            println("[ERROR]: $message${appendCause(cause)}")
        }
        logger.logError(message, cause)
    }

    private fun appendCause(cause: Throwable?): String {
        // A cause whose message is null still adds " | cause: null".
        return if (cause != null) " | cause: ${cause.message}" else ""
    }
}
