/*
 * Builds the header and footer of the CCPA second layer from CCPAGlobalState.ccpaUI when
 * constructed, and refreshes their texts later through updateUI. The header gets a title, a
 * description, optional links and a two-tab bar. The footer gets an opt-out switch with a label, a
 * save button and a powered-by element. Switch clicks report the checked state to toggleHandler,
 * the save button is given okHandler, and language changes from the header go to updateLanguage.
 * ccpaUI must be set before construction or before updateUI, or the !! throws.
 */
package com.usercentrics.sdk.containers.ccpa

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Dimension

import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.Switch
import com.usercentrics.sdk.containers.BottomContainer
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.utils.getHeaderLinks
import com.usercentrics.sdk.utils.getIntPixels

class CCPAHeaderFooter internal constructor(
    var context: Context,
    private val headerContainer: HeaderContainer,
    private val bottomContainer: BottomContainer,
    var updateLanguage: (String, () -> Unit) -> Unit,
    var toggleHandler: (Boolean) -> Unit,
    private val okHandler: () -> Unit,
    private val dismissView: (() -> Unit),
    private val showCloseButton: Boolean
) {

    /**
     * The header is built before the footer, and both are built here once; later text changes go
     * through updateUI instead.
     */
    init {
        createHeader()
        createFooter()
    }

    private fun createHeader() {
        val ccpaUI = CCPAGlobalState.ccpaUI!!

        headerContainer.createHeaderView(
            uiSettings = ccpaUI,
            closeBlock = if (showCloseButton) dismissView else null,
            updateLanguage = { language, error -> updateLanguage(language, error) }
        )
        headerContainer.createTitle(ccpaUI.secondLayer.title)
        headerContainer.createDescription(
            null,
            ccpaUI.secondLayer.description,
            ""
        )
        // Padding is applied only when there are links, so an empty list leaves the links
        // container untouched.
        val links = getHeaderLinks(ccpaUI.links, true)
        if (links.isNotEmpty()) {
            headerContainer.createLinks(links = links)
            headerContainer.linksContainer.updatePadding(
                left = HORIZONTAL_PADDING,
                top = 0,
                right = HORIZONTAL_PADDING,
                bottom = VERTICAL_PADDING
            )
        }
        // Index 0, the categories tab, starts active, which matches position 0 in CCPAPageAdapter.
        headerContainer.createTabsHeader(
            activeIndex = 0,
            tab1Label = ccpaUI.secondLayer.tabs.categories.label,
            tab2Label = ccpaUI.secondLayer.tabs.services.label
        )
    }

    private fun createFooter() {
        val toggle = Switch(context).createSwitch(false)
        // The switch starts on only when the stored data has optedOut true; null data or false
        // leaves it off.
        toggle.isChecked = CCPAGlobalState.ccpaData?.optedOut == true
        toggle.setOnClickListener {
            toggleHandler(toggle.isChecked)
        }
        // calculating label's maximum width
        val labelWidth = getCcpaLabelWidth(toggle.minimumWidth)
        // creating label text view
        val text = TextView(context)

        val ccpaUI = CCPAGlobalState.ccpaUI!!
        // The label uses the opt-out notice text, with the theme's regular font, primary color and
        // body size in sp.
        text.text = ccpaUI.buttons.optOutNotice.label
        text.typeface = Theme.fontRegular
        text.setTextColor(Theme.fontColorPalette.primary)
        text.setTextSize(Dimension.SP, Theme.bodySize)
        // adding layout params
        text.layoutParams = LinearLayout.LayoutParams(labelWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // adding entities to ccpa toggle container
        bottomContainer.createCCPAToggle(listOf(toggle, text))
        bottomContainer.createBottomButton(
            label = ccpaUI.buttons.save.label,
            backgroundColor = Theme.colorPalette.primary,
            okHandler = okHandler
        )

        bottomContainer.createPoweredBy(ccpaUI.poweredBy)
    }

    /**
     * Subtracts two 16 and two 5 margins, the toggle's minimum width and a further 12, each
     * converted with getIntPixels, from the screen width. For example, if those conversions give
     * 32, 10 and 24 pixels on a 1080px screen with a 100px toggle, the result is 1080 − 84 − 100 −
     * 24 = 872.
     */
    private fun getCcpaLabelWidth(toggleWidth: Int): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val margins = (context.getIntPixels(16)) * 2 + (context.getIntPixels(5)) * 2
        return screenWidth - margins - toggleWidth - context.getIntPixels(12)
    }

    /**
     * Pushes the current ccpaUI texts into the existing header and bottom views instead of
     * rebuilding them. The accept-all and deny-all titles are passed blank because this layout has
     * only the save button.
     */
    fun updateUI() {
        val ccpaUI = CCPAGlobalState.ccpaUI!!
        headerContainer.updateLabels(
            logoUrl = ccpaUI.secondLayer.title,
            firstButton = null,
            d1 = ccpaUI.secondLayer.description,
            d2 = "",
            links = getHeaderLinks(ccpaUI.links),
            secondButton = null,
            tab1Label = ccpaUI.secondLayer.tabs.categories.label,
            tab2Label = ccpaUI.secondLayer.tabs.services.label
        )

        bottomContainer.updateLabels(
            acceptAllTitle = "",
            denyAllTitle = "",
            saveTitle = ccpaUI.buttons.save.label,
            checkboxLabel = ccpaUI.buttons.optOutNotice.label,
            poweredByURL = ccpaUI.poweredBy
        )
    }
}

/**
 * Padding for the header links container, used for the left, right and bottom sides, with top set
 * to 0.
 */
const val HORIZONTAL_PADDING = 16
const val VERTICAL_PADDING = 8
