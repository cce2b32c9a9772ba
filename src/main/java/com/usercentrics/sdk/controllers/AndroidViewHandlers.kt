/*
 * Holds replaceable callbacks for dismissing the view and switching language.
 */
package com.usercentrics.sdk.controllers

internal data class AndroidViewHandlers (
    var dismissView: (() -> Unit),
    var updateLanguage: ((String, () -> Unit) -> Unit)
)
