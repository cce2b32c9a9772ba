/*
 * Passes each UCError's message and cause to the Usercentrics logger and takes no other action on
 * the error.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError

/**
 * Used in [Usercentrics.getViewToShow]
 */
internal class GetViewToShowErrorHandler(
    private val usercentrics: Usercentrics
): (UCError) -> Unit {

    override operator fun invoke(it: UCError) {
        usercentrics.logger.error(it.message, it.cause)
    }
}
