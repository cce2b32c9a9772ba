/*
 * Builds a two-tab header at the toolbar's full width and a fixed height. Each tab shows a custom
 * TextView in place of TabLayout's own label. Both tabs are added first, then createTabs styles
 * the TextViews, they are attached as custom views, and only then is the starting tab selected.
 * getTabAt returns null outside 0–1, so an out-of-range selectedTab or changeTab index does
 * nothing. updateLabels swaps the texts without rebuilding the tabs.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.material.tabs.TabLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.drawBottomBorder
import com.usercentrics.sdk.utils.getIntPixels

internal class TabsHeaderContainer(
    context: Context,
    selectedTab: Int,
    private val tab1Label: String,
    private val tab2Label: String
) : TabLayout(context) {

    private var tab1: TextView = TextView(context)
    private var tab2: TextView = TextView(context)

    init {
        layoutParams = Toolbar.LayoutParams(
            Toolbar.LayoutParams.MATCH_PARENT,
            getIntPixels(context, 50)
        )
        tabMode = MODE_FIXED
        tabGravity = GRAVITY_FILL
        background = drawBottomBorder(context, Theme.colorPalette.background)
        // These colors style TabLayout's built-in labels. The custom views below color themselves
        // through their own ColorStateList.
        setTabTextColors(
            Theme.fontColorPalette.primary,
            Theme.colorPalette.primary
        )
        setSelectedTabIndicatorColor(Theme.colorPalette.primary)
        addTab(newTab())
        addTab(newTab())
        createTabs(selectedTab)
        getTabAt(0)?.customView = tab1
        getTabAt(1)?.customView = tab2
        getTabAt(selectedTab)?.select()
    }

    fun updateLabels(label1: String, label2: String) {
        tab1.text = label1
        tab2.text = label2
    }

    fun changeTab(index: Int) {
        getTabAt(index)?.select()
    }

    private fun createTabs(selectedTab: Int) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        )

        val colors = intArrayOf(
            Theme.colorPalette.primary,
            Theme.fontColorPalette.primary
        )

        // Selected tabs use the primary theme color and unselected tabs the primary font color.
        // The selected state comes first because the first matching state wins.
        val colorStateList = ColorStateList(states, colors)
        val bodySize = Theme.bodySize
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        tab1.apply {
            // Both TextViews share this one LayoutParams instance.
            setLayoutParams(layoutParams)
            text = tab1Label
            isAllCaps = false
            gravity = Gravity.CENTER_HORIZONTAL
            // The typeface is chosen once here from the starting tab. Later selection changes
            // alter only the color, through the state list.
            typeface = if (selectedTab == 0) Theme.fontBold else Theme.fontRegular
            setTextColor(colorStateList)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize)
        }

        tab2.apply {
            setLayoutParams(layoutParams)
            text = tab2Label
            isAllCaps = false
            gravity = Gravity.CENTER_HORIZONTAL
            typeface = if (selectedTab == 1) Theme.fontBold else Theme.fontRegular
            setTextColor(colorStateList)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize)
        }
    }
}
