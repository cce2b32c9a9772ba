/*
 * Failure handler for restoring a user session; it only logs the error's message and cause.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError

internal class RestoreUserSessionError(
    private val usercentrics: Usercentrics
) : (UCError) -> Unit {

    override fun invoke(error: UCError) {
        usercentrics.logger.error(error.message, error.cause)
    }
}
