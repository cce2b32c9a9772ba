/*
 * Passes each UCError's message and cause to the Usercentrics logger as a (UCError) -> Unit
 * callback, with no other handling.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError

/**
 * Used in [Usercentrics.denyAllServices]
 */
internal class DenyAllServicesErrorHandler(
    private val usercentrics: Usercentrics
): (UCError) -> Unit {

    override operator fun invoke(it: UCError) {
        usercentrics.logger.error(it.message, it.cause)
    }
}
