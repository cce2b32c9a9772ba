/*
 * Builds the bottom bar of a consent screen as a vertical flex column pinned to the bottom of a
 * RelativeLayout parent. Callers add parts through the create methods, and each part is appended
 * in call order, so the call sequence sets the top-to-bottom order. Each create method stores its
 * view in a lateinit field. updateLabels later rewrites text only in parts whose field has been
 * set.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.HorizontalView
import com.usercentrics.sdk.components.PoweredByLink
import com.usercentrics.sdk.components.createButton
import com.usercentrics.sdk.models.settings.PoweredBy
import com.usercentrics.sdk.utils.drawTopBorder
import com.usercentrics.sdk.utils.getIntPixels

internal class BottomContainer(context: Context) : FlexboxLayout(context) {
    private lateinit var topButtonsContainer: HorizontalView
    private lateinit var ccpaToggleContainer: HorizontalView
    private lateinit var bottomButton: Button
    private lateinit var poweredByLink: PoweredByLink

    init {
        // RelativeLayout params are set directly, so a RelativeLayout parent is expected;
        // ALIGN_PARENT_BOTTOM keeps the bar at the bottom edge whatever its height.
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        val padding = context.getIntPixels(12)
        val paddingBottom = context.getIntPixels(10)
        val borderDrawable = context.drawTopBorder(Theme.colorPalette.background)

        this.layoutParams = layoutParams
        flexDirection = FlexDirection.COLUMN
        background = borderDrawable
        // The bottom inset is smaller than the other sides: 10 against 12 before conversion by
        // getIntPixels.
        setPadding(padding, padding, padding, paddingBottom)
        id = ViewCompat.generateViewId()
    }

    fun createTopButtons(items: List<View>) {
        topButtonsContainer = HorizontalView(
            context,
            items,
            8
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Padding is cleared so the row's edges line up with this container's own padding.
            updatePadding(0, 0, 0, 0)
        }
        addView(topButtonsContainer)
    }

    fun createCCPAToggle(items: List<View>) {
        val margin = context.getIntPixels(5)
        ccpaToggleContainer = HorizontalView(
            context,
            items,
            8
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // The params object assigned just above is changed in place, adding side margins of 5
            // (converted) that inset the toggle row further than the top buttons row.
            updatePadding(0, 0, 0, 0)
            (layoutParams as LinearLayout.LayoutParams).setMargins(margin, 0, margin, 0)
        }
        addView(ccpaToggleContainer)
    }

    fun createBottomButton(
        label: String,
        buttonColor: Int? = null,
        clickHandler: () -> Unit
    ) {
        // With a buttonColor, the button is filled with it and its text uses the background
        // colour. With null, the fill falls back to the quaternary font colour and the text to the
        // primary one.
        val textColor = if (buttonColor != null)
            Theme.colorPalette.background else Theme.fontColorPalette.primary
        bottomButton = context.createButton(
            label,
            textColor,
            buttonColor ?: Theme.fontColorPalette.quaternary
        )
        bottomButton.contentDescription = "saveChangesButton"
        bottomButton.setOnClickListener { clickHandler() }
        addView(bottomButton)
    }

    fun createPoweredBy(settings: PoweredBy) {
        poweredByLink = PoweredByLink(context, settings)
        addView(poweredByLink.container)
    }

    fun updateLabels(
        leftButtonLabel: String,
        rightButtonLabel: String,
        bottomButtonLabel: String?,
        ccpaToggleLabel: String?,
        poweredBySettings: PoweredBy
    ) {
        // Children 0 and 1 are taken as the left and right buttons and cast to Button; the
        // childCount check skips a row built with no items.
        if (::topButtonsContainer.isInitialized && topButtonsContainer.childCount > 0) {
            (topButtonsContainer.getChildAt(0) as Button).text = leftButtonLabel
            (topButtonsContainer.getChildAt(1) as Button).text = rightButtonLabel
        }
        // The text is set even when ccpaToggleLabel is null, which leaves the label empty.
        if (::ccpaToggleContainer.isInitialized) {
            // The toggle's label is the second child of its container
            (ccpaToggleContainer.getChildAt(1) as TextView).text = ccpaToggleLabel
        }
        // A null bottomButtonLabel keeps the button's current text.
        if (::bottomButton.isInitialized && bottomButtonLabel != null) {
            bottomButton.text = bottomButtonLabel
        }
        // The powered-by link is refreshed only when the new settings are enabled.
        if (poweredBySettings.isEnabled) {
            poweredByLink.updateLabels(poweredBySettings)
        }
    }
}
