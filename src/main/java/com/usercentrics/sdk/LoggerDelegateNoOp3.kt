/*
 * Logger delegate with an empty body: nothing is logged or thrown.
 */
package com.usercentrics.sdk

internal object LoggerDelegateNoOp3 : (String, Throwable?) -> Unit {
    override fun invoke(p1: String, p2: Throwable?) {
        // No op
    }
}
