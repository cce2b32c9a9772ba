/*
 * Builds the header panel of a consent screen: a CoordinatorLayout is attached to the given parent
 * and placed above the bottom container, and a CollapsingContainer wraps this vertical
 * LinearLayout in a collapsing toolbar. Callers then assemble the header piece by piece through
 * the create methods, each of which stores its component in a lateinit property and appends it to
 * this layout, so on-screen order follows call order. updateLabels rewrites text in those stored
 * components and reads headerTitle and headerText on every call, so createTitle and
 * createDescription must run before it or the lateinit access throws.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.usercentrics.sdk.UCImage
import com.usercentrics.sdk.components.HeaderText
import com.usercentrics.sdk.components.HeaderTitle
import com.usercentrics.sdk.components.HorizontalView
import com.usercentrics.sdk.components.Link
import com.usercentrics.sdk.components.TCFLink
import com.usercentrics.sdk.models.settings.UISettingsInterface
import com.usercentrics.sdk.utils.getIntPixels

internal class HeaderContainer(context: Context,
                               parent: ViewGroup,
                               bottomContainerId: Int,
                               private val customLogo: UCImage?) :
        LinearLayout(context) {

    val coordinator = CoordinatorLayout(context)
    private val toolbar = Toolbar(context)
    private val collapsingView = CollapsingToolbarLayout(context)
    var collapsingContainer: CollapsingContainer
    /**
     * The lateinit components below are each set by exactly one create method, and only touched
     * again by updateLabels.
     */
    lateinit var logoLanguage: LogoLanguageContainer
    lateinit var headerTitle: HeaderTitle
    lateinit var headerText: HeaderText
    lateinit var linksContainer: HorizontalView
    lateinit var tcfLinksContainer: HorizontalView
    lateinit var tabsHeader: TabsHeaderContainer

    init {
            coordinator.layoutParams = CoordinatorLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The cast below works only if the parent is a RelativeLayout, because on addView it swaps
        // the CoordinatorLayout params for its own; any other parent type makes the cast throw
        // ClassCastException.
        parent.addView(coordinator)
        // Keep the header area above the bottom container
        (coordinator.layoutParams as RelativeLayout.LayoutParams)
            .addRule(RelativeLayout.ABOVE, bottomContainerId)

        // Built last in init, after the coordinator is attached and laid out, because it receives
        // the coordinator, toolbar and this layout to wire together.
        collapsingContainer = CollapsingContainer(context, coordinator, collapsingView, toolbar, this)
    }

    /**
     * The value goes through getIntPixels before use; the cast assumes the toolbar already sits
     * inside the CollapsingToolbarLayout, which CollapsingContainer arranges in init.
     */
    fun updateStickyHeight(height: Int) {
        val params = toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        params.height = context.getIntPixels(height)
        toolbar.layoutParams = params
    }

    fun createHeaderView(uiSettings: UISettingsInterface,
                         closeIconHandler: (() -> Unit)?,
                         updateLanguage: (String, () -> Unit) -> Unit) {
        logoLanguage = LogoLanguageContainer(context, uiSettings, customLogo, closeIconHandler, updateLanguage)
        addView(logoLanguage)
    }

    fun createTitle(title: String) {
        headerTitle = HeaderTitle(context, title)
        addView(headerTitle.titleView)
    }

    fun createDescription(description: String?,
                          information: String,
                          readMoreLabel: String) {
        headerText = HeaderText(context, description, information, readMoreLabel)
        addView(headerText.container)
    }

    fun createLinks(links: List<Pair<String, String>>) {
        val linkComponents = createLinksList(links)
        linksContainer = HorizontalView(context, linkComponents)
        addView(linksContainer)
    }

    fun createTCFLinks(links: List<Pair<String, () -> Unit>>) {
        val linkComponents = createTCFLinksList(links)
        tcfLinksContainer = HorizontalView(context, linkComponents)
        addView(tcfLinksContainer)
    }

    fun createTabsHeader(tabItem: Int,
                         categoriesString: String,
                         services: String) {

        tabsHeader = TabsHeaderContainer(context, tabItem, categoriesString, services)
        addView(tabsHeader)
    }

    fun updateLabels(title: String,
                     description: String?,
                     information: String,
                     readMoreLabel: String?,
                     links: List<Pair<String, String>>,
                     tcfLabels: List<String>?,
                     categoryTabTitle: String?,
                     serviceTabTitle: String?) {

        headerTitle.updateText(title)
        headerText.updateText(description, information, readMoreLabel)

        // An empty list keeps the existing links untouched, and linksContainer is only read here,
        // so createLinks is needed only when links will be non-empty.
        if (links.isNotEmpty()) {
            val linkComponents = createLinksList(links)
            linksContainer.updateItems(linkComponents)
        }

        // Labels are matched to TCF link rows by position: label i goes into the second child of
        // row i, which is taken to be the TextView.
        if (tcfLabels != null && tcfLabels.isNotEmpty()) {
            tcfLabels.withIndex().forEach {
                val tcfLinkContainer = tcfLinksContainer.getChildAt(it.index) as FlexboxLayout
                val tcfLabel = tcfLinkContainer.getChildAt(1) as TextView

                tcfLabel.text = it.value
            }
        }

        // Both tab titles must be non-blank; if either is missing, both tabs keep their old text
        // and tabsHeader is not touched.
        if (!categoryTabTitle.isNullOrBlank() && !serviceTabTitle.isNullOrBlank()) {
            tabsHeader.updateLabels(categoryTabTitle, serviceTabTitle)
        }
    }

    /**
     * Entries with a blank label or href become null and are filtered out; the last Link flag uses
     * the position in the input list, so for [("", a), ("Imprint", b)] the only link shown still
     * gets index 1 and true.
     */
    private fun createLinksList(links: List<Pair<String, String>>): List<FlexboxLayout> {
        val linkComponents = links.withIndex().map { (index, pair) ->
            val (linkLabel, linkHref) = pair

            if (linkLabel.isBlank() || linkHref.isNullOrBlank()) {
                return@map null
            } else {
                Link(context, linkLabel, linkHref, true, 0, index != 0)
            }
        }

        return linkComponents.filterNotNull().map {
            it.container
        }.toList()
    }

    /**
     * Same filtering for TCF links: blank names are dropped, and the separator flag uses the
     * original index, not the position after filtering.
     */
    private fun createTCFLinksList(links: List<Pair<String, () -> Unit>>): List<FlexboxLayout> {
        val linkComponents = links.withIndex().map { (index, pair) ->
            val (name, openLink) = pair

            if (name.isBlank()) {
                return@map null
            } else {
                TCFLink(context, name, openLink, index != 0)
            }
        }

        return linkComponents.filterNotNull().map {
            it.container
        }.toList()
    }
}
