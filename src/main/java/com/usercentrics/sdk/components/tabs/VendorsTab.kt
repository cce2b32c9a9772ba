/*
 * Builds a fragment whose view is a vertical scrolling list with up to three sections in fixed
 * order: IAB vendor cards made from tcfData, then non-IAB service cards grouped by category, then
 * an optional controller ID block. The scroll container and the inner LinearLayout are created
 * when the object is constructed, not in onCreateView. onCreateView fills the inner layout and
 * attaches it to the scroll container. Service toggles from the non-IAB cards are passed to
 * handlers, which also keep a reference to each service card. removeAll empties both views and
 * drops the fragment's references to them.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.CardLayoutData
import com.usercentrics.sdk.components.CopyView
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.containers.ScrollContainer
import com.usercentrics.sdk.containers.tcf.TCFTabsHandlers
import com.usercentrics.sdk.containers.tcf.TCFTabsHelper
import com.usercentrics.sdk.containers.tcf.onServiceToggleHandler
import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.models.tcf.TCFUISettings
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.utils.getIntPixels
import com.usercentrics.sdk.utils.sortedAlphaBy

import unnamed.UsercentricsMaps

class VendorsTab(
    context: Context,
    private val tcfData: TCFData,
    private val uiSettings: TCFUISettings,
    private val controllerId: String,
    private val categories: List<Category>,
    private val handlers: TCFTabsHandlers,
    private val headerContainer: HeaderContainer
) : Fragment() {
    /**
     * Both views are built from the constructor context when the object is created, and they are
     * nullable so removeAll can release them.
     */
    var scrollView: NestedScrollView? = ScrollContainer(context, Theme.colorPalette.quaternary, true)
    var content: LinearLayout? = LinearLayout(context)
    /**
     * The constructor context is kept here and used to build every child view, so the views never
     * depend on the fragment being attached.
     */
    private val appContext = context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inner layout is filled before it is attached, and each call appends another full set
        // of sections to it.
        createContent()

        scrollView?.addView(this.content)

        return scrollView
    }

    fun removeAll() {
        // Clearing the scroll container first detaches the inner layout from its parent before
        // that layout's own children are removed.
        scrollView?.removeAllViews()
        content?.removeAllViews()
        scrollView = null
        content = null
    }

    private fun createContent() {
        content?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        content?.orientation = LinearLayout.VERTICAL

        // The order of these calls sets the on-screen order of the sections.
        createVendors()
        createNonIAB()

        // CONTROLLER ID
        if (controllerId.isNotBlank()) {
            // The block is added only when controllerId has at least one non-whitespace character,
            // and its tag lets it be found later with findViewWithTag.
            val copyInfo = createCopyInfo(
                appContext,
                uiSettings.labels.nonTCFLabels.general.controllerId,
                controllerId
            ).also { it.tag = "controllerId" }
            content?.addView(copyInfo)
        }
    }

    private fun createVendors() {
        // With no vendors the IAB section is skipped entirely, including its title, while the
        // non-IAB title further down is always added.
        if (tcfData.vendors.isEmpty()) return

        val cards = UsercentricsMaps.mapVendors(tcfData)

        val iabTitle = TCFTabsHelper.createSectionTitle(
            appContext,
            uiSettings.labels.general.iabVendors,
            16
        )
        content?.addView(iabTitle)

        cards.forEach {
            // Every vendor card gets the same two toggle labels, consent first and legitimate
            // interest second.
            val vendorCard = VendorCard(
                appContext,
                content!!,
                uiSettings,
                tcfData,
                listOf(
                    uiSettings.toggles.consent.label,
                    uiSettings.toggles.legitimateInterest.label
                ),
                it,
                headerContainer
            )

            content?.addView(vendorCard.card.container)
        }
    }

    private fun createNonIAB() {
        val nonIabTitle = TCFTabsHelper.createSectionTitle(
            appContext,
            uiSettings.labels.general.nonIabVendors,
            16
        )

        content?.addView(nonIabTitle)

        // Services are sorted by name within each category. Only the first service of the first
        // category passes 16 as the second CardLayoutData value. For example, index 0/index2 0
        // gives 16, while index 0/index2 1 or index 1/index2 0 gives null.
        categories.forEachIndexed { index, category ->
            category.services.sortedAlphaBy { it.name }.forEachIndexed { index2, service ->
                val serviceCard = ServiceCard(
                    appContext,
                    service,
                    ServiceCardData(
                        uiSettings.labels.nonTCFLabels,
                        category.slug,
                        category.label,
                        service.id
                    ),
                    CardLayoutData(
                        content!!,
                        if (index == 0 && index2 == 0) 16 else null,
                        null,
                        true
                    ),
                    { categorySlug, serviceId, consentStatus, triggerSaveCall ->
                        onServiceToggleHandler(
                            category,
                            service,
                            triggerSaveCall,
                            handlers.addUserDecision
                        )
                        // This runs after onServiceToggleHandler has recorded the decision for the
                        // category and service captured from the loop, using the slug and id that
                        // the card reports.
                        handlers.synchronizeNonIab(categorySlug, serviceId, triggerSaveCall)
                    },
                    headerContainer
                )

                // Each card is registered under its service id before it is added to the layout.
                handlers.saveServiceCard(service.id, serviceCard)
                content?.addView(serviceCard.card.container)
            }
        }
    }

    private fun createCopyInfo(
        context: Context,
        title: String,
        info: String
    ): LinearLayout {
        // 24 is converted to pixels and applied as both the top and bottom margin, with no side
        // margins.
        val margin24 = getIntPixels(context, 24)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, margin24, 0, margin24)

        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = params

            // The title text sits above a CopyView that shows the value, with 4 converted to
            // pixels as its last argument.
            addView(TextView(context).apply {
                text = title
                typeface = Theme.fontRegular
                setTextColor(Theme.fontColorPalette.secondary)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
            })

            addView(
                CopyView(
                    context,
                    info,
                    getIntPixels(context, 4)
                ).container
            )
        }
    }
}
