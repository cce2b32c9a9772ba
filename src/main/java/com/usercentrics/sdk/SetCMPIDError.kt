/*
 * Failure handler for setting the CMP id; it only logs the message and cause.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError

internal class SetCMPIDError(
    private val usercentrics: Usercentrics
) : (UCError) -> Unit {

    override fun invoke(error: UCError) {
        usercentrics.logger.error(error.message, error.cause)
    }
}
