/*
 * Passes each UCError from initialization to the Usercentrics logger, with its message and cause,
 * and takes no other action.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError

/**
 * Used in [Usercentrics.initialize]
 */
internal class InitializeErrorHandler(
    private val usercentrics: Usercentrics
): (UCError) -> Unit {

    override operator fun invoke(it: UCError) {
        usercentrics.logger.error(it.message, it.cause)
    }
}
