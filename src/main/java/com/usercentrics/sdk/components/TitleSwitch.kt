/*
 * Builds a full-width row with a title on the left and, when showSwitch is set, a switch that
 * SPACE_BETWEEN pushes to the right. A click on the switch reports the row's id and the switch's
 * checked state to switchHandler. getTextWidth fixes the title's width so that it leaves room for
 * the switch.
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
import com.google.android.flexbox.JustifyContent
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getIntPixels

class TitleSwitch(
    private val context: Context,
    id: String,
    title: String,
    status: Boolean,
    isEssential: Boolean,
    private val showSwitch: Boolean,
    switchHandler: (String, Boolean) -> Unit,
) {
    var container: FlexboxLayout = FlexboxLayout(context)

    init {
        val containerMargin = getIntPixels(context, 10)
        container.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, containerMargin, 0, containerMargin)
        }
        container.flexDirection = FlexDirection.ROW
        container.alignItems = AlignItems.CENTER
        container.justifyContent = JustifyContent.SPACE_BETWEEN
        val titleView = TextView(context)
        titleView.text = title
        // This is a fixed width, not a maximum, so the title always takes its full share of the
        // row and long titles wrap.
        titleView.width = getTextWidth()
        titleView.typeface = Theme.fontRegular
        titleView.setTextColor(Theme.fontColorPalette.primary)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
        container.addView(titleView)
        if (showSwitch) {
            val switchView = Switch(context).createSwitch(false)
            // Essential entries are always on and cannot be toggled
            if (isEssential) {
                switchView.isChecked = true
                switchView.isEnabled = false
            } else {
                // Non-essential entries start from the given status.
                switchView.isChecked = status
            }
            switchView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reads the checked state when the click is handled and passes it along with
                    // this row's id.
                    val state = switchView.isChecked
                    switchHandler(id, state)
                }
            })
            container.addView(switchView)
        }
    }

    private fun getTextWidth(): Int {
        // Starts from the screen width minus 16 on each side. When a switch is shown, a further 50
        // and 12 are removed. For example, if getIntPixels triples its input, 1080 - 96 - 150 - 36
        // = 798.
        var sum = context.resources.displayMetrics.widthPixels - getIntPixels(context, 16) * 2
        if (showSwitch) {
            sum -= getIntPixels(context, 50)
            sum -= getIntPixels(context, 12)
        }
        return sum
    }

}
