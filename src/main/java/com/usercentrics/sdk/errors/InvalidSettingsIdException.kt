/*
 * Error for a rejected settingsId, carrying a fixed message that asks for a valid one.
 */
package com.usercentrics.sdk.errors

class InvalidSettingsIdException : UsercentricsException("Please use a valid settingsId.")
