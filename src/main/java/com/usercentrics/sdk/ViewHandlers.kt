/*
 * Callbacks for closing a view and changing its language, which reports ViewData through a
 * ResultCallback.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.ResultCallback

data class ViewHandlers(
    var dismissView: () -> Unit,
    var updateLanguage: (language: String, ResultCallback<ViewData>) -> Unit,
)
