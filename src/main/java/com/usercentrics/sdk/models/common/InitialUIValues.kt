/*
 * Pairs a starting view with a UI variant; both are required and stay mutable.
 */
package com.usercentrics.sdk.models.common

data class InitialUIValues(
    var initialLayer: InitialView,
    var variant: UIVariant
)
