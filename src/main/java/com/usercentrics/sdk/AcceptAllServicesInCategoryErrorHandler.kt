/*
 * Passes each UCError's message and cause to the Usercentrics logger; the handler neither rethrows
 * nor reports the error anywhere else.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError

/**
 * Used in [Usercentrics.acceptAllServicesInCategory]
 */
internal class AcceptAllServicesInCategoryErrorHandler(
    private val usercentrics: Usercentrics
): (UCError) -> Unit {

    override operator fun invoke(it: UCError) {
        usercentrics.logger.error(it.message, it.cause)
    }
}
