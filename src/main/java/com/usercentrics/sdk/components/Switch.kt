/*
 * Builds SwitchCompat toggles whose track and thumb are state-dependent rounded rectangles
 * coloured from Theme, in either a default or a small size preset. createSwitch passes one isSmall
 * flag to makeTrack and makeThumb, so both drawables and the layout params come from the same
 * preset. Every dimension is computed once, at construction, through getIntPixels or
 * getFloatPixels with this instance's context.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat

import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getFloatPixels
import com.usercentrics.sdk.utils.getIntPixels

/**
 * The context is used for the dimension conversions and for each SwitchCompat created later.
 */
internal class Switch(private val context: Context) {

    private val defaultRadius = getFloatPixels(context, DEFAULT_RADIUS)
    private val defaultTrackWidth = getIntPixels(context, DEFAULT_TRACK_WIDTH)
    private val defaultTrackHeight = getIntPixels(context, DEFAULT_TRACK_HEIGHT)
    private val defaultThumbSize = getIntPixels(context, DEFAULT_THUMB_SIZE)
    private val defaultThumbStroke = getIntPixels(context, DEFAULT_THUMB_STOKE)
    private val defaultContainerHeight = getIntPixels(context, DEFAULT_CONTAINER_HEIGHT)

    /**
     * The small preset uses inline numbers, while the default preset reads the SwitchKt constants.
     */
    private val smallRadius = getFloatPixels(context, 18)
    private val smallTrackWidth = getIntPixels(context, 48)
    private val smallTrackHeight = getIntPixels(context, 24)
    private val smallThumbSize = getIntPixels(context, 23)
    private val smallThumbStroke = getIntPixels(context, 3)
    private val smallContainerHeight = getIntPixels(context, 30)

    /**
     * Only isSmall == true selects the small preset, and null or false give the default. For
     * example, a default track is 50 by 25 with radius 19 before conversion.
     */
    private fun makeTrack(isSmall: Boolean?): StateListDrawable {
        val size = if (isSmall == true) smallRadius else defaultRadius
        val width = if (isSmall == true) smallTrackWidth else defaultTrackWidth
        val height = if (isSmall == true) smallTrackHeight else defaultTrackHeight

        val disabledTrack = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = size
            setSize(width, height)
            setColor(Theme.fontColorPalette.tertiary)
        }

        val checkedTrack = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = size
            setSize(width, height)
            setColor(Theme.colorPalette.secondary)
        }

        val uncheckedTrack = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = size
            setSize(width, height)
            setColor(Theme.fontColorPalette.secondary)
        }

        // A StateListDrawable uses the first entry whose states match, so the disabled entry must
        // come first. Otherwise a disabled, checked switch would show the checked colour.
        return StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_enabled), disabledTrack)
            addState(intArrayOf(android.R.attr.state_checked), checkedTrack)
            addState(intArrayOf(-android.R.attr.state_checked), uncheckedTrack)
        }
    }

    private fun makeThumb(isSmall: Boolean?): StateListDrawable {
        // The thumb reuses the track radius, which is more than half its side (19 against 24 by
        // default), so the thumb is fully rounded.
        val size = if (isSmall == true) smallRadius else defaultRadius
        val thumb = if (isSmall == true) smallThumbSize else defaultThumbSize
        val thumbStroke = if (isSmall == true) smallThumbStroke else defaultThumbStroke

        // Every thumb state keeps the background fill. Each state differs only in stroke colour,
        // which matches that state's track colour.
        val disabledThumb = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = size
            setSize(thumb, thumb)
            setColor(Theme.colorPalette.background)
            setStroke(thumbStroke, Theme.fontColorPalette.tertiary)
        }

        val checkedThumb = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = size
            setSize(thumb, thumb)
            setColor(Theme.colorPalette.background)
            setStroke(thumbStroke, Theme.colorPalette.secondary)
        }

        val uncheckedThumb = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = size
            setSize(thumb, thumb)
            setColor(Theme.colorPalette.background)
            setStroke(thumbStroke, Theme.fontColorPalette.secondary)
        }

        // Same order as the track, so disabled wins over checked.
        return StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_enabled), disabledThumb)
            addState(intArrayOf(android.R.attr.state_checked), checkedThumb)
            addState(intArrayOf(-android.R.attr.state_checked), uncheckedThumb)
        }
    }

    fun createSwitch(isSmall: Boolean? = null): SwitchCompat {
        val track = makeTrack(isSmall)
        val thumb = makeThumb(isSmall)

        // Width follows the track, but height uses the taller container value (32 against 25 by
        // default). This leaves vertical room around the track, and the centre gravity takes
        // effect inside a LinearLayout parent.
        val width = if (isSmall == true) smallTrackWidth else defaultTrackWidth
        val height = if (isSmall == true) smallContainerHeight else defaultContainerHeight

        val layout = LinearLayout.LayoutParams(width, height).apply { gravity = Gravity.CENTER }

        return SwitchCompat(context).apply {
            layoutParams = layout
            thumbDrawable = thumb
            trackDrawable = track
            // minimumWidth keeps the switch from being measured narrower than its track.
            minimumWidth = width
        }
    }
}
