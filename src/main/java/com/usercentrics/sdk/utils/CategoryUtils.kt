/*
 * Holds consent and navigation helpers for category and service views. handleServiceInfo takes the
 * user to one service card. It switches the header to the second tab, then posts timed steps on
 * one Handler, all measured from the same call: a scroll at 500 ms, a tint on the card at 1500 ms,
 * the theme background restored at 2000 ms and, when the cookies table is hidden, a click on the
 * card's expand control at 2500 ms. Only the delay constants set this order, so changing one can
 * reorder the steps.
 */
package com.usercentrics.sdk.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.tabs.ServicesTab
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.models.common.UIVariant
import com.usercentrics.sdk.models.settings.Category

const val TIME_UNTIL_SCROLL: Long = 500
const val TIME_UNTIL_HIGHLIGHT: Long = 1500
const val TIME_UNTIL_DEFAULT: Long = 2000
const val TIME_UNTIL_EXPAND: Long = 2500

const val HIGHLIGHT_COLOR = 218121637

/**
 * True when at least one service in the category has consent; a category with no services gives
 * false.
 */
fun getCategoryStatus(category: Category): Boolean {
    return category.services.any { it.consent.status }
}

fun handleServiceInfo(context: Context, variant: UIVariant, headerContainer: HeaderContainer, serviceId: String, servicesTab: ServicesTab) {
    val cards = servicesTab.allCards

    val linearLayout = cards.firstOrNull { it.tag == serviceId }

    val handler = Handler()

    // The matching card must be a LinearLayout or absent; any other view type makes this cast
    // throw.
    val serviceCard = linearLayout as LinearLayout?
    val cardPadding = context.getIntPixels(50)

    // Height is read once here, before the tab change, and the delayed scroll task uses this
    // captured value.
    val headerContainerHeight = headerContainer.measuredHeight

    // With no card for serviceId, nothing is scheduled and the tab stays as it was.
    if (serviceCard == null) {
        return
    }

    // The card background must be a GradientDrawable, since the highlight steps recolor it in
    // place.
    val cardBackground: GradientDrawable = serviceCard.background as GradientDrawable

    val tabsHeader = headerContainer.getTabsHeader()
    tabsHeader.changeTab(1)

    handler.postDelayed({
        val scrollYScreen = servicesTab.scrollView.scrollY

        val location = IntArray(2)
        serviceCard.getLocationOnScreen(location)
        val positionY = location[1]

        val tv = TypedValue()
        // If the action bar size attribute does not resolve, the scroll and collapse are skipped,
        // while the highlight steps still run.
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            val res = context.resources

            val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, res.displayMetrics)

            // The target leaves room for the header, action bar and padding. For example, with the
            // card at 900 px on screen, scrollY 200, header 300, action bar 150 and cardPadding
            // 130, the target is 900 + 200 - 300 - 130 - 150 = 520.
            val scrollOffset = positionY + scrollYScreen - headerContainerHeight - cardPadding - actionBarHeight

            headerContainer.collapsingContainer.getBarsView()?.setExpanded(false, true)
            servicesTab.scrollView.smoothScrollTo(0, scrollOffset)
        }
    }, TIME_UNTIL_SCROLL)

    handler.postDelayed({
        cardBackground.setColor(HIGHLIGHT_COLOR)
    }, TIME_UNTIL_HIGHLIGHT)

    handler.postDelayed({
        cardBackground.setColor(Theme.getColorPalette().background)
    }, TIME_UNTIL_DEFAULT)

    val cookiesTableCard = serviceCard.getChildAt(2)

    val isCookiesTableLayoutHidden = (cookiesTableCard as ConstraintLayout).visibility == View.GONE
    // Picks the child index of the control to click: 0 for CCPA, 1 for every other variant.
    val variantIndex = if (variant == UIVariant.CCPA) 0 else 1
    // An already visible cookies table skips only the expand click; the scroll and highlight tasks
    // are already posted.
    if (!isCookiesTableLayoutHidden) {
        return
    }

    handler.postDelayed({
        val issuesInfoContainer = serviceCard.getChildAt(0) as FlexboxLayout
        val editContainer = issuesInfoContainer.getChildAt(1) as FlexboxLayout
        val optIn = editContainer.getChildAt(variantIndex)
        optIn.performClick()
    }, TIME_UNTIL_EXPAND)
}
