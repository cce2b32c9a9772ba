/*
 * Builds an Android card view for one TCF entry: a rounded, elevated vertical container that shows
 * a label and a hidden expandable section. All building happens in init, which takes one of two
 * paths. With neither toggle shown it makes a single title row with an expand icon; otherwise it
 * makes a title, a divider and a row of one or two switches plus the icon. Either path then adds
 * the expandable section and calls setListeners, which wires the icon to show or hide it and
 * forwards short taps on the title rows to the icon. Switch clicks report both switch states
 * through handleChange.
 */
package com.usercentrics.sdk.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.getGeneratedImages
import com.usercentrics.sdk.utils.ScrollUtils
import com.usercentrics.sdk.utils.getIcon
import com.usercentrics.sdk.utils.getIntPixels

import java.util.Calendar

class TCFCard(
    private val context: Context,
    private val cardData: TCFCardData,
    private val consentToggle: TCFToggle,
    private val legitToggle: TCFToggle,
    private val createExpandableContent: () -> LinearLayout,
    private val handleChange: (Boolean, Boolean?) -> Unit,
    private val headerContainer: HeaderContainer,
) {
    /**
     * Shared 12-unit gap used for row padding and the container's bottom margin.
     */
    private val spacing = getIntPixels(context, 12)
    private val iconSize = getIntPixels(context, 16)
    /**
     * Computed once from the display width at construction, so the switch and title widths do not
     * follow later size changes.
     */
    private val leftContainerWidth = getLeftWidth()
    /**
     * Stays null unless createCardSecondLine builds the matching switch, so it is null for simple
     * cards and for hidden toggles.
     */
    private var consentSwitch: SwitchCompat? = null
    private var legitSwitch: SwitchCompat? = null

    /**
     * Root view of the card, exposed so callers can add it to their layout.
     */
    val container: LinearLayout = LinearLayout(context)
    /**
     * Holds whatever createExpandableContent returns and starts hidden; only the expand icon's
     * click handler changes its visibility.
     */
    var expandableSection = ConstraintLayout(context)
    private val cardTitle = TextView(context)
    private val simpleCardTitle = FlexboxLayout(context)
    private val cardSecondLine = FlexboxLayout(context)
    private val leftContainer = LinearLayout(context)
    /**
     * Both row builders cast this icon's layoutParams to LinearLayout.LayoutParams, so getIcon
     * must supply params of that type.
     */
    private val expandButton = getIcon(context, iconSize, "expand")

    init {
        val gd = GradientDrawable()
        gd.apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 10f
            setColor(Theme.colorPalette.background)
            // Below Lollipop the elevation set further down is not applied, so a thin tertiary
            // border outlines the card instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setStroke(getIntPixels(context, 1), Theme.fontColorPalette.tertiary)
            }
        }

        container.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Side and top margins are raw pixels, while the bottom margin uses the scaled
                // spacing.
                setMargins(5, 5, 5, spacing)
            }
            orientation = LinearLayout.VERTICAL
            minimumHeight = getIntPixels(context, 45)
            background = gd
            tag = cardData.tag
            // The generated id is passed to createExpandableSection as its parentId.
            id = ViewCompat.generateViewId()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) elevation = 8f
        }

        // The simple card is used only when both toggles are hidden; if either is shown, the full
        // card with the switch row is built.
        if (!consentToggle.showToggle && !legitToggle.showToggle) createSimpleCard()
        else createCard()
    }

    /**
     * Title and expand icon share one flex row, and that row is the only tap target handed to
     * setListeners.
     */
    private fun createSimpleCard() {
        simpleCardTitle.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
            )
        simpleCardTitle.flexDirection = FlexDirection.ROW
        simpleCardTitle.alignItems = AlignItems.CENTER
        simpleCardTitle.justifyContent = JustifyContent.SPACE_BETWEEN
        simpleCardTitle.id = ViewCompat.generateViewId()
        simpleCardTitle.setPadding(spacing, spacing, spacing, spacing)

        cardTitle.apply {
            text = cardData.label
            typeface = Theme.fontBold
            setTextColor(Theme.fontColorPalette.primary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize.toFloat())
            setPadding(0, 0, 0, 0)
            // The title is given the left-column width, which leaves room on the row for the icon
            // and its margin.
            layoutParams = LinearLayout.LayoutParams(leftContainerWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        }

        val iconPadding = getIntPixels(context, 2)

        val expandButtonParams = expandButton.layoutParams as LinearLayout.LayoutParams
        expandButtonParams.setMargins(
            getIntPixels(context, 8),
            0,
            0,
            0
        )
        expandButton.layoutParams = expandButtonParams
        expandButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

        simpleCardTitle.apply {
            addView(cardTitle)
            addView(expandButton)
        }

        container.addView(simpleCardTitle)
        createExpandableSection(container.id, simpleCardTitle.id)
        container.addView(expandableSection)
        setListeners(listOf(simpleCardTitle))
    }

    /**
     * The title, divider and switch row are stacked vertically, and both the title and the switch
     * row react to taps.
     */
    private fun createCard() {
        cardTitle.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setPadding(spacing, spacing, spacing, spacing)
            text = cardData.label
            typeface = Theme.fontBold
            setTextColor(Theme.fontColorPalette.primary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize.toFloat())
        }
        container.addView(cardTitle)

        val divider = Divider(context, 0)
        container.addView(divider)

        createCardSecondLine()
        container.addView(cardSecondLine)

        createExpandableSection(container.id, cardSecondLine.id)
        container.addView(expandableSection)

        setListeners(listOf(cardTitle, cardSecondLine))
    }

    private fun createCardSecondLine() {
        cardSecondLine.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setPadding(spacing, spacing, spacing, spacing)
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.CENTER
            justifyContent = JustifyContent.SPACE_BETWEEN
            id = ViewCompat.generateViewId()
        }

        leftContainer.apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams =
                LinearLayout.LayoutParams(leftContainerWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        }

        // When both toggles are shown, each line gets half the left width. For example, 910 px
        // gives 455 px each, and only the consent line reserves right spacing so the two lines
        // stay apart.
        if (consentToggle.showToggle) {
            val showLegit = legitToggle.showToggle
            val switchLayout = createSwitchLine(
                if (legitToggle.showToggle) leftContainerWidth / 2 else leftContainerWidth,
                consentToggle.label,
                consentToggle.status,
                showLegit
            )
            // createSwitchLine puts the switch at child index 0, which this cast relies on.
            val switch = switchLayout.getChildAt(0) as SwitchCompat
            consentSwitch = switch
            // Both states are read at click time, so the legit value is the current switch state,
            // or null when the legit toggle is hidden.
            switch.setOnClickListener { handleChange(consentSwitch!!.isChecked, legitSwitch?.isChecked) }
            leftContainer.addView(switchLayout)
        }

        if (legitToggle.showToggle) {
            val switchLayout = createSwitchLine(
                if (consentToggle.showToggle) leftContainerWidth / 2 else leftContainerWidth,
                legitToggle.label,
                legitToggle.status,
                false
            )
            val switch = switchLayout.getChildAt(0) as SwitchCompat
            legitSwitch = switch
            // With no consent switch, the consent value falls back to the initial
            // consentToggle.status.
            switch.setOnClickListener { handleChange(consentSwitch?.isChecked ?: consentToggle.status, legitSwitch?.isChecked) }
            leftContainer.addView(switchLayout)
        }

        val iconPadding = getIntPixels(context, 2)

        val expandButtonParams = expandButton.layoutParams as LinearLayout.LayoutParams
        expandButtonParams.setMargins(
            getIntPixels(context, 8),
            0,
            0,
            0
        )
        expandButton.layoutParams = expandButtonParams
        expandButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

        cardSecondLine.apply {
            addView(leftContainer)
            addView(expandButton)
        }
    }

    /**
     * Returns a flex row holding the switch first and the label second, with the label's width
     * capped so the row fits the given width.
     */
    @SuppressLint("RestrictedApi")
    private fun createSwitchLine(
        width: Int,
        label: String,
        status: Boolean,
        showRightSpacing: Boolean
    ): FlexboxLayout {
        val rightMargin = getIntPixels(context, 16)
        val leftMargin = getIntPixels(context, 8)

        // The right margin comes out of the given width. For example, with 455 px and a 32 px
        // margin, 423 px is left for the switch and label.
        val parentContainerWidth = if (showRightSpacing) width - rightMargin else width

        // width is for the whole line, right margin included.
        val switchLineParentParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        if (showRightSpacing) switchLineParentParams.setMargins(0, 0, rightMargin, 0)
        val lineFlexContainer = FlexboxLayout(context)
        lineFlexContainer.layoutParams = switchLineParentParams
        lineFlexContainer.flexDirection = FlexDirection.ROW
        lineFlexContainer.alignItems = AlignItems.CENTER


        val switch = Switch(context).createSwitch(false)
        switch.isChecked = status

        val labelHelperTextLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        labelHelperTextLayoutParams.setMargins(leftMargin, 0, 0, 0)
        val labelHelperText = TextView(context)
        labelHelperText.layoutParams = labelHelperTextLayoutParams
        labelHelperText.text = label
        labelHelperText.typeface = Theme.fontRegular
        labelHelperText.setTextColor(Theme.fontColorPalette.primary)
        labelHelperText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize.toFloat())

        // set TextView maxWidth
        labelHelperText.maxWidth = parentContainerWidth - switch.minimumWidth - leftMargin

        lineFlexContainer.addView(switch)
        lineFlexContainer.addView(labelHelperText)
        return lineFlexContainer
    }

    /**
     * The expandable content is built only once, here, by calling createExpandableContent.
     */
    private fun createExpandableSection(parentId: Int, aboveChildId: Int) {
        val expandableConstraint = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToEnd = aboveChildId
            endToEnd = parentId
        }
        expandableSection.layoutParams = expandableConstraint
        val expandedContent = createExpandableContent()
        expandableSection.addView(expandedContent)
        // Starts hidden, because the click handler treats GONE as collapsed and expands from that
        // state.
        expandableSection.visibility = View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setListeners(views: List<View>) {
        // The transition root is cardData.parent, and its own parent is cast to NestedScrollView
        // when expanding, so the card must sit in a LinearLayout directly inside a
        // NestedScrollView.
        val parentLayout = cardData.parent

        expandButton.setOnClickListener {
            if (expandableSection.visibility == View.GONE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    // The transition has to begin before the visibility change so that the change
                    // is animated.
                    TransitionManager.beginDelayedTransition(parentLayout, AutoTransition())

                expandableSection.visibility = View.VISIBLE
                expandButton.setImageResource(getGeneratedImages("collapse").drawableResId)

                val scrollView = parentLayout.parent as NestedScrollView
                // After expanding, ScrollUtils adjusts the scroll view using this card and the
                // header.
                ScrollUtils.fixScrollPosition(context, scrollView, this.container, headerContainer)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    TransitionManager.beginDelayedTransition(parentLayout, AutoTransition())

                expandableSection.visibility = View.GONE
                expandButton.setImageResource(getGeneratedImages("expand").drawableResId)
            }
        }

        // Each view captures its own touchStartTime, so presses on different rows do not share
        // timing.
        views.forEach { view ->
            var touchStartTime = 0L
            view.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN)
                    touchStartTime = Calendar.getInstance().timeInMillis

                if (event.action == MotionEvent.ACTION_UP) {
                    // A press shorter than 200 ms counts as a tap. For example, down at 1000 and
                    // up at 1150 gives 150, which toggles the section, while a 250 ms press does
                    // nothing.
                    if (Calendar.getInstance().timeInMillis - touchStartTime < 200)
                        expandButton.performClick()
                }

                // Short taps toggle the expandable section; the event is always consumed
                true
            }
        }
    }

    /**
     * Subtracts the outer padding on both sides, 10 raw pixels of card margin, the content padding
     * on both sides, and the icon width and margin. For example, at 2 px per unit on a 1080 px
     * screen: 1080-64-10-48-32-16 = 910.
     */
    private fun getLeftWidth(): Int {
        val displayMetrics = context.resources.displayMetrics
        val containerPadding = getIntPixels(context, 16);
        // horizontal card margins in raw pixels
        val cardWidth = 10;
        val cardContentPadding = getIntPixels(context, 12);
        val buttonWidth = getIntPixels(context, 16);
        val buttonMargin = getIntPixels(context, 8);

        return displayMetrics.widthPixels - containerPadding * 2 - cardWidth - cardContentPadding * 2 - buttonWidth - buttonMargin
    }
}
