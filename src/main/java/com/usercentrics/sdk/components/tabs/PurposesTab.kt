/*
 * Builds a scrollable fragment that lists TCF purposes, special purposes, features, special
 * features and non-IAB categories as cards stacked in one vertical LinearLayout. onCreateView
 * calls createContent, which fills content one section at a time in a fixed order, and then places
 * content inside the scroll view. Purpose and feature cards are PurposeCard objects, and special
 * feature cards are also stored in specialFeatureCards by id. Non-IAB categories become Card
 * objects. Their category toggle and per-service switches report changes through
 * handlers.addUserDecision and handlers.synchronizeNonIab, and each card is registered with
 * saveCategoryCard. removeAll empties both views and drops the references to them.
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

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.Card
import com.usercentrics.sdk.components.CardData
import com.usercentrics.sdk.components.CardLayoutData
import com.usercentrics.sdk.components.Divider
import com.usercentrics.sdk.components.Switch
import com.usercentrics.sdk.components.TCFToggle
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.containers.ScrollContainer
import com.usercentrics.sdk.containers.tcf.TCFTabsHandlers
import com.usercentrics.sdk.containers.tcf.TCFTabsHelper
import com.usercentrics.sdk.containers.tcf.onCategoryToggleHandler
import com.usercentrics.sdk.containers.tcf.onServiceToggleHandler
import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.models.tcf.TCFUISettings
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.utils.getCategoryStatus
import com.usercentrics.sdk.utils.getIntPixels

import unnamed.UsercentricsMaps

/**
 * The constructor's context is kept as appContext and used for every view this fragment builds.
 * All data comes in through constructor parameters.
 */
internal class PurposesTab(
    context: Context,
    private val tcfData: TCFData,
    private val categories: List<Category>,
    private val uiSettings: TCFUISettings,
    private val handlers: TCFTabsHandlers,
    private val headerContainer: HeaderContainer
) : Fragment() {

    private val appContext = context
    /**
     * content and scrollView are nullable so that removeAll can release them. Views must be built
     * before removeAll runs, because afterwards the card builders' content!! would throw.
     */
    var content: LinearLayout? = LinearLayout(context)
    var scrollView: NestedScrollView? = ScrollContainer(
        context,
        Theme.colorPalette.quaternary,
        true
    )
    /**
     * Filled only by the special-features branch of createFeatures. The key is the special feature
     * id converted to a string, so a later card with the same id replaces the earlier map entry,
     * while both cards stay on screen.
     */
    var specialFeatureCards: MutableMap<String, PurposeCard> = mutableMapOf()

    /**
     * A flag is true if either of its two lists is non-empty. Each section also checks its own
     * list, so a flag alone never creates a section.
     */
    private val hasPurposes =
        tcfData.purposes.count() > 0 || tcfData.specialPurposes.count() > 0
    private val hasFeatures =
        tcfData.features.count() > 0 || tcfData.specialFeatures.count() > 0
    private val hasCategories = categories.count() > 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        createContent()
        scrollView?.addView(content)
        return scrollView
    }

    /**
     * Detaches content from the scroll view, clears the cards, then nulls both references. After
     * this, every content?. and scrollView?. call does nothing.
     */
    fun removeAll() {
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

        // This call order sets the on-screen order: purposes, special purposes, features, special
        // features, then non-IAB categories.
        createPurposes()
        createFeatures()
        createNonIAB()
    }

    private fun createPurposes() {
        // Only regular purposes add a section title. Special purpose cards follow directly under
        // the purposes title, or under no title at all if no regular purposes exist.
        if (hasPurposes && tcfData.purposes.count() > 0) {
            val purposesList = UsercentricsMaps.mapPurposes(tcfData)
            val purposesTitle = TCFTabsHelper.createSectionTitle(
                appContext,
                uiSettings.labels.general.purposes,
                16
            )
            content?.addView(purposesTitle)

            // Each card gets two toggles, consent first and legitimate interest second. Each
            // toggle carries its label, its current checked state and the purpose's show flag for
            // that toggle.
            purposesList.forEach { data ->
                val toggles = listOf(
                    TCFToggle(
                        uiSettings.toggles.consent.label,
                        data.checked,
                        data.purpose.showConsentToggle
                    ),
                    TCFToggle(
                        uiSettings.toggles.legitimateInterest.label,
                        data.legitimateInterestChecked,
                        data.purpose.showLegitimateInterestToggle
                    )
                )
                val card = PurposeCard(
                    appContext,
                    content!!,
                    tcfData,
                    toggles,
                    data.purpose,
                    headerContainer = headerContainer
                )
                content?.addView(card.card.container)
            }
        }

        // Special Purposes
        if (hasPurposes && tcfData.specialPurposes.count() > 0) {
            // Here both toggles have empty labels and are unchecked. Their third argument is
            // false, in the same position where regular purposes pass their show flags.
            tcfData.specialPurposes.forEach { purpose ->
                val toggles = listOf(
                    TCFToggle(
                        "",
                        false,
                        false
                    ),
                    TCFToggle(
                        "",
                        false,
                        false
                    )
                )
                val card = PurposeCard(
                    appContext,
                    content!!,
                    tcfData,
                    toggles,
                    purpose,
                    headerContainer = headerContainer
                )
                content?.addView(card.card.container)
            }
        }
    }

    private fun createFeatures() {
        if (hasFeatures && tcfData.features.count() > 0) {
            val featureTitle =
                TCFTabsHelper.createSectionTitle(appContext, uiSettings.labels.general.features, 16)
            content?.addView(featureTitle)

            // Regular features get the same pair of empty, unchecked toggles that special purposes
            // get.
            tcfData.features.forEach { feature ->
                val toggles = listOf(
                    TCFToggle(
                        "",
                        false,
                        false
                    ),
                    TCFToggle(
                        "",
                        false,
                        false
                    )
                )
                val card = PurposeCard(
                    appContext,
                    content!!,
                    tcfData,
                    toggles,
                    feature,
                    headerContainer = headerContainer
                )
                content?.addView(card.card.container)
            }
        }

        // Special Features
        if (hasFeatures && tcfData.specialFeatures.count() > 0) {
            // The first toggle's starting label follows the feature's consent flag (true gives
            // onLabel, false gives offLabel), and its checked state comes from entry.checked.
            // consent!! throws if consent is null.
            UsercentricsMaps.mapSpecialFeatures(tcfData).forEach { entry ->
                val toggles = listOf(
                    TCFToggle(
                        if (entry.specialFeature.consent!!) {
                            uiSettings.toggles.specialFeaturesToggle.onLabel
                        } else {
                            uiSettings.toggles.specialFeaturesToggle.offLabel
                        },
                        entry.checked,
                        true
                    ),
                    TCFToggle("", false, false)
                )
                // Passed to PurposeCard so the toggle label can follow its state: true maps to
                // onLabel, false to offLabel.
                val childLabelsMap = { isOn: Boolean ->
                    if (isOn) {
                        uiSettings.toggles.specialFeaturesToggle.onLabel
                    } else {
                        uiSettings.toggles.specialFeaturesToggle.offLabel
                    }
                }
                val card = PurposeCard(
                    appContext,
                    content!!,
                    tcfData,
                    toggles,
                    entry.specialFeature,
                    childLabelsMap,
                    headerContainer = headerContainer
                )
                specialFeatureCards[entry.specialFeature.id.toString()] = card
                content?.addView(card.card.container)
            }
        }
    }

    private fun createNonIAB() {
        // The non-IAB title and cards are added only when at least one category exists.
        if (hasCategories) {
            val title = TCFTabsHelper.createSectionTitle(
                appContext,
                uiSettings.labels.general.nonIabVendors,
                16
            )
            content?.addView(title)

            categories.forEach { category ->
                val data = CardData(
                    category.slug,
                    category.label,
                    category.description,
                    getCategoryStatus(category),
                    category.isEssential
                )
                val dataLayout = CardLayoutData(
                    content!!,
                    null,
                    null,
                    true
                )
                // Runs when the category card's toggle changes. It first records the decision for
                // the whole category, then syncs with a null service id, unlike the per-service
                // switch, which passes service.id.
                val handlerInfo = { status: Boolean ->
                    onCategoryToggleHandler(
                        categories,
                        category.slug,
                        status,
                        handlers.addUserDecision
                    )
                    handlers.synchronizeNonIab(category.slug, null, status)
                }

                val capturedCategory = category

                // The lambda builds nothing itself; the service list is created only when Card
                // invokes it.
                val createExpandableContent = {
                    createExpandableContent(capturedCategory)
                }
                val nonIabCard = Card(
                    appContext,
                    data,
                    dataLayout,
                    handlerInfo,
                    createExpandableContent,
                    headerContainer = headerContainer
                )
                val categoryView = nonIabCard.container
                // Registers the card under the category slug in handlers, so code holding handlers
                // can reach it later.
                handlers.saveCategoryCard(category.slug, nonIabCard)
                content?.addView(categoryView)
            }
        }
    }

    /**
     * Returns a vertical layout with a 12 divider on top, followed by one row per service, each
     * row a switch and the service name. With no services, only the divider is returned.
     */
    private fun createExpandableContent(category: Category): LinearLayout {
        val layout = LinearLayout(appContext)
        layout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layout.orientation = LinearLayout.VERTICAL

        val divider = Divider(appContext, 12)
        layout.addView(divider)

        for ((index, service) in category.services.withIndex()) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Every row except the last gets a bottom margin. For three services, indices 0 and 1
            // get it; index 2, the lastIndex, does not.
            if (index < category.services.lastIndex) {
                layoutParams.setMargins(0, 0, 0, getIntPixels(appContext, 12))
            }

            val flexLayout = FlexboxLayout(appContext)
            flexLayout.layoutParams = layoutParams
            flexLayout.flexDirection = FlexDirection.ROW
            flexLayout.alignItems = AlignItems.CENTER
            // The service id is stored as the row's tag, so the row can be found by service.
            flexLayout.tag = service.id

            val switch = Switch(appContext).createSwitch(true)
            // Essential services are shown as on and cannot be switched. Other switches start from
            // the service's stored consent status.
            if (service.isEssential) {
                switch.isChecked = true
                switch.isEnabled = false
            } else {
                switch.isChecked = service.consent.status
            }

            switch.setOnClickListener {
                // The click listener reads isChecked after the switch has flipped, so it holds the
                // new state. That state is recorded first and then synced for this category and
                // service.
                val serviceStatus = switch.isChecked
                onServiceToggleHandler(category, service, serviceStatus, handlers.addUserDecision)
                handlers.synchronizeNonIab(category.slug, service.id, serviceStatus)
            }

            val textView = TextView(appContext)
            textView.text = service.name
            textView.typeface = Theme.fontRegular
            textView.setTextColor(Theme.fontColorPalette.primary)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
            textView.setPadding(getIntPixels(appContext, 8), 0, 0, 0)
            // A fixed width sized to the space left beside the switch, so long names wrap instead
            // of pushing the row wider.
            textView.width = getTextWidth(switch.minimumWidth)

            flexLayout.addView(switch)
            flexLayout.addView(textView)

            layout.addView(flexLayout)
        }
        return layout
    }

    /**
     * Screen width in pixels minus, on both sides, getIntPixels(16), 5 raw pixels and
     * getIntPixels(12), then minus the switch's minimumWidth and getIntPixels(8) for the text
     * padding. For example, on a 1080 px screen where getIntPixels returns 48, 36 and 24, with a
     * 150 px switch: 1080 - 96 - 10 - 72 - 150 - 24 = 728.
     */
    private fun getTextWidth(switchWidth: Int): Int {
        val context = appContext
        val displayMetrics = context.resources.displayMetrics
        val widthPx = displayMetrics.widthPixels -
                getIntPixels(context, 16) * 2 -
                5 * 2 -
                getIntPixels(context, 12) * 2 -
                switchWidth -
                getIntPixels(context, 8)
        return widthPx
    }
}
