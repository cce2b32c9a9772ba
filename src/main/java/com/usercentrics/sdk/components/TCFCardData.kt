/*
 * Holds a card's host layout, display label and view tag.
 */
package com.usercentrics.sdk.components

import android.widget.LinearLayout

data class TCFCardData(
    val parent: LinearLayout,
    val label: String,
    val tag: String,
)
