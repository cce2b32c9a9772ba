/*
 * Base class for commands that run when they are built. The init block calls respond(), which asks
 * the subclass's getResponse for a result and passes it to callback.
 */
package com.usercentrics.tcf.cmpApi.command

abstract class Command(
    var callback: (List<Any?>) -> Unit,
    var param: Any? = null,
    var listenerId: Int? = null,
    var next: ((List<Any?>) -> Unit)? = null
) {
    var success: Boolean = true

    init {
        respond()
    }

    /*
    *   Request the response and pass it to the callback
    * */
    private fun respond() {
        getResponse { commandResp: CommandRespType? ->
            val success = commandResp != null
            // A non-null next goes first, as [next, response, success]; otherwise the list is
            // [response, success]. success is true only when the response is non-null.
            if (next is Function<*>) {
                callback.invoke(listOf(next, commandResp, success))
            } else {
                callback.invoke(listOf(commandResp, success))
            }
        }
    }

    /*
    * Deliver the CommandRespType value to onFinish
    */
    abstract fun getResponse(onFinish: (CommandRespType?) -> Unit)

}
