/*
 * Passes each UCError from changing the language to the Usercentrics logger, with its message and
 * cause, and nothing more.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError

/**
 * Used in [ChangeLanguageAction]
 */
internal class ChangeLanguageErrorHandler(
    private val usercentrics: Usercentrics
): (UCError) -> Unit {

    override operator fun invoke(it: UCError) {
        usercentrics.logger.error(it.message, it.cause)
    }
}
