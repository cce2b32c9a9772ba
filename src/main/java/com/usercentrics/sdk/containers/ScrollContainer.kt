/*
 * Builds a vertical scroll container that fills its parent, paints the given background color, and
 * pads left and right by getIntPixels(context, 16). It is hidden with GONE unless isVisible is
 * true.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.usercentrics.sdk.utils.getIntPixels

internal class ScrollContainer(
    context: Context,
    backgroundColor: Int,
    isVisible: Boolean
) : NestedScrollView(context) {

    init {
        val verticalPadding = getIntPixels(context, 16)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.FILL_VERTICAL
        }
        setBackgroundColor(backgroundColor)
        setPadding(verticalPadding, 0, verticalPadding, 0)
        // GONE rather than INVISIBLE, so a hidden container takes no layout space.
        visibility = if (isVisible) VISIBLE else GONE
    }
}
