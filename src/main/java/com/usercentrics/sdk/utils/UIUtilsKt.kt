/*
 * Converts dp to pixels and builds five-layer LayerDrawables that draw a 1dp line along the top or
 * bottom edge of a filled background. The layers are drawn in array order, and each layer is inset
 * so that a chosen earlier layer still shows along one edge.
 */
package com.usercentrics.sdk.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import com.usercentrics.sdk.Theme

fun getFloatPixels(context: Context, dps: Int): Float {
    val scale = context.resources.displayMetrics.density
    // The added 0.5 makes the Int conversion round to the nearest value; 1dp at density 2.625
    // gives 3.125, which becomes 3.
    return dps * scale + 0.5f
}

fun getIntPixels(context: Context, dps: Int): Int {
    return getFloatPixels(context, dps).toInt()
}

/**
 * Expects at least five layers. Insets are given as left, top, right, bottom, and layer 4, inset
 * on every side, holds the fill.
 */
fun getInsets(
    layers: Array<Drawable>,
    size: Int
): LayerDrawable {
    val layerdrawable = LayerDrawable(layers)

    layerdrawable.setLayerInset(0, 0, 0, size, 0)
    layerdrawable.setLayerInset(1, size, 0, 0, size)
    layerdrawable.setLayerInset(2, size, size, 0, 0)
    layerdrawable.setLayerInset(3, size, size, size, 0)
    layerdrawable.setLayerInset(4, size, size, size, size)

    return layerdrawable
}

/**
 * Along the top edge, layer 1 is the topmost layer for all but the leftmost strip, so its tertiary
 * colour forms the line; the other edges show background.
 */
fun drawTopBorder(context: Context, backgroundColor: Int): LayerDrawable {
    val size = getIntPixels(context, 1)

    return getInsets(
        arrayOf(
            ColorDrawable(Theme.colorPalette.background),
            ColorDrawable(Theme.fontColorPalette.tertiary),
            ColorDrawable(Theme.colorPalette.background),
            ColorDrawable(Theme.colorPalette.background),
            ColorDrawable(backgroundColor)
        ), size
    )
}

/**
 * Along the bottom edge, layer 3 is the topmost layer between the side strips, so placing the
 * tertiary colour there moves the line to the bottom.
 */
fun drawBottomBorder(context: Context, backgroundColor: Int): LayerDrawable {
    val size = getIntPixels(context, 1)

    return getInsets(
        arrayOf(
            ColorDrawable(Theme.colorPalette.background),
            ColorDrawable(Theme.colorPalette.background),
            ColorDrawable(Theme.colorPalette.background),
            ColorDrawable(Theme.fontColorPalette.tertiary),
            ColorDrawable(backgroundColor)
        ), size
    )
}
