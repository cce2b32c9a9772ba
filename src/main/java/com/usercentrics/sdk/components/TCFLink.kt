/*
 * Builds a clickable row of a cog icon followed by a text label inside a FlexboxLayout, which
 * callers place through container. The constructor sets up both children and routes clicks
 * anywhere on the row to clickHandler. getTextWidth caps the label so that two links fit side by
 * side on one line.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getIcon
import com.usercentrics.sdk.utils.getIntPixels

class TCFLink(
    private val context: Context,
    val label: String,
    val clickHandler: () -> Unit,
    private val notFirstLink: Boolean? = null
) {
    var container: FlexboxLayout = FlexboxLayout(context)
    private val textSize: Float = Theme.smallSize
    private val iconSize: Int = getIntPixels(context, 14)

    init {
        container.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        container.flexDirection = FlexDirection.ROW
        container.alignItems = AlignItems.CENTER
        val icon = getIcon(context, iconSize, "cog")
        // Assumes getIcon returns a view whose layout params are LinearLayout.LayoutParams; any
        // other type makes this cast throw.
        val iconParams = icon.layoutParams as LinearLayout.LayoutParams
        iconParams.setMargins(0, 0, getIntPixels(context, 4), 0)
        icon.layoutParams = iconParams
        val textParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val text = TextView(context)
        text.layoutParams = textParams
        text.text = label
        text.includeFontPadding = false
        text.typeface = Theme.fontRegular
        text.setTextColor(Theme.fontColorPalette.primary)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        // Long labels wrap within this width instead of running past half of the content width.
        text.maxWidth = getTextWidth()
        // The icon must be added first, because updateLabel finds the label at child index 1.
        container.addView(icon)
        container.addView(text)
        container.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickHandler()
            }
        })
    }

    fun updateLabel(label: String) {
        (container.getChildAt(1) as TextView).text = label
    }

    // Half of the content width, minus the icon, its spacing and the left margin of following links
    private fun getTextWidth(): Int {
        val displayMetrics = context.resources.displayMetrics
        val contentWidth = displayMetrics.widthPixels - getIntPixels(context, 16) * 2
        // Integer division, so an odd width rounds down.
        val contentWidthHalf = (contentWidth / 2).toInt()
        val padding = getIntPixels(context, 4)
        // A null flag and a false flag both mean no left margin.
        val margin = if (notFirstLink == true) {
            getIntPixels(context, 12)
        } else {
            0
        }
        // For example, with widthPixels 1080 and getIntPixels giving 48, 12, 36 and 42 for 16, 4,
        // 12 and 14, a following link gets 492 - 36 - 42 - 12 = 402.
        return contentWidthHalf - margin - iconSize - padding
    }

}
