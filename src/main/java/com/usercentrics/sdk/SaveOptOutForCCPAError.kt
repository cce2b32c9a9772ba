/*
 * Failure handler for saving a CCPA opt-out; it only logs the error's message and cause.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError

internal class SaveOptOutForCCPAError(
    private val usercentrics: Usercentrics
) : (UCError) -> Unit {

    override fun invoke(error: UCError) {
        usercentrics.logger.error(error.message, error.cause)
    }
}
