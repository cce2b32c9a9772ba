/*
 * Holds a label, its on/off status and whether a toggle is shown.
 */
package com.usercentrics.sdk.components

data class TCFToggle(
    val label: String,
    val status: Boolean,
    val showToggle: Boolean
)
