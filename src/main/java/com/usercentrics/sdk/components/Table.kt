/*
 * Builds the views for a two-column table. Two functions make rows with bordered backgrounds, and
 * the cell functions return views that are each half of getTableWidth wide. setColumnPadding gives
 * the left and right cells mirrored padding.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getIntPixels

fun getHeaderRow(context: Context): TableRow {
    // The fill and the stroke use the same color, so the header row appears as one solid tertiary
    // block.
    val drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(Theme.fontColorPalette.tertiary)
        setStroke(getIntPixels(context, 1), Theme.fontColorPalette.tertiary)
    }
    return TableRow(context).apply {
        layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        background = drawable
    }
}

fun getTableRow(context: Context): TableRow {
    val layerDrawables = arrayOf(
        ColorDrawable(Theme.fontColorPalette.tertiary),
        ColorDrawable(Theme.colorPalette.background),
        ColorDrawable(Theme.fontColorPalette.tertiary),
        ColorDrawable(Theme.fontColorPalette.tertiary),
        ColorDrawable(Theme.colorPalette.background)
    )
    // Layer insets leave the border color visible around the row background
    val drawable = LayerDrawable(layerDrawables).apply {
        // Layers draw in order, each over the ones before it. The result is a 4 px border-colored
        // strip on the left, right and bottom edges, none on the top, with the background filling
        // the rest. These insets are raw pixels and do not pass through getIntPixels.
        setLayerInset(0, 0, 0, 4, 0)
        setLayerInset(1, 4, 0, 0, 4)
        setLayerInset(2, 4, 0, 0, 0)
        setLayerInset(3, 4, 0, 4, 0)
        setLayerInset(4, 4, 0, 4, 4)
    }
    return TableRow(context).apply {
        layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        background = drawable
    }
}

fun getHeaderColumn(context: Context, colIndex: Int, headerText: String): TextView {
    val tableWidth = getTableWidth(context)
    // The table width is divided by 2, so each header cell takes half of it.
    val columnWidth = 2
    return TextView(context).apply {
        layoutParams = TableRow.LayoutParams(tableWidth / columnWidth, TableRow.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_VERTICAL
        text = headerText
        typeface = Theme.fontBold
        setTextColor(Theme.fontColorPalette.primary)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
        // Index 1 or 2 selects mirrored padding. Any other index leaves the TextView's default
        // padding.
        setColumnPadding(context, colIndex, this)
    }
}

fun getColumn(context: Context, colIndex: Int, colText: String): TextView {
    val tableWidth = getTableWidth(context)
    val tableMaxCols = 2

    return TextView(context).apply {
        layoutParams = TableRow.LayoutParams(tableWidth / tableMaxCols, TableRow.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_VERTICAL
        text = colText
        typeface = Theme.fontRegular
        setTextColor(Theme.fontColorPalette.primary)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
        setColumnPadding(context, colIndex, this)
    }
}

/**
 * Returns a half-width cell holding a ring-shaped bullet followed by text. decision picks the
 * accept or deny stroke color.
 */
fun getDecisionColumn(context: Context, decision: Boolean, colText: String): LinearLayout {
    val tableWidth = getTableWidth(context)
    val tableMaxCols = 2
    // This top margin of 7 is used as raw pixels and does not pass through getIntPixels.
    val verticalMargin = 7
    val horizontalMargin = getIntPixels(context, 8)
    val bulletSize = getIntPixels(context, 12)
    val bulletStroke = getIntPixels(context, 2)
    val bulletShape = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setSize(bulletSize, bulletSize)
        setColor(Theme.colorPalette.background)
        if (decision) {
            setStroke(bulletStroke, Theme.colorPalette.consentsAccept)
        } else {
            setStroke(bulletStroke, Theme.colorPalette.consentsDeny)
        }
    }
    val bulletParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
        setMargins(0, verticalMargin, horizontalMargin, 0)
    }
    val bullet = TextView(context).apply {
        text = " "
        // Fixed height and width make the view a bulletSize square, so the oval background draws
        // as a circle.
        height = bulletSize
        width = bulletSize
        background = bulletShape
        layoutParams = bulletParams
    }
    val textLabel = TextView(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        text = colText
        typeface = Theme.fontRegular
        setTextColor(Theme.fontColorPalette.primary)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
    }
    return LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        layoutParams = TableRow.LayoutParams(tableWidth / tableMaxCols, TableRow.LayoutParams.WRAP_CONTENT)
        // This cell always gets the column-1 padding, whichever column it fills.
        setColumnPadding(context, 1, this)
        addView(bullet)
        addView(textLabel)
    }
}

private fun getTableWidth(context: Context): Int {
    // The scroll bar allowance is 10 raw pixels. For example, with widthPixels 1080 and
    // getIntPixels giving 36 and 48 for 12 and 16, the width is 1080 - 96 - 10 - 72 = 902, so each
    // cell is 451.
    val scrollBarWidth = 10
    val padding = getIntPixels(context, 12) * 2
    val margin = getIntPixels(context, 16) * 2
    val displayMetrics = context.resources.displayMetrics
    return displayMetrics.widthPixels - margin - scrollBarWidth - padding
}

private fun setColumnPadding(context: Context, colIndex: Int, column: View) {
    val padding = getIntPixels(context, 12)
    // Column 1 gets full padding on the left and half on the right, and column 2 the reverse, so
    // the two halves add up to one full padding between cells. Other indices set no padding.
    when (colIndex){
        1 -> {
            column.setPadding(padding, padding, padding / 2, padding)
        }
        2 -> {
            column.setPadding(padding / 2, padding, padding, padding)
        }
    }
}
