/*
 * Creates themed section titles and keeps the switches in category and service cards in step when
 * a non-IAB category or a single service is toggled. synchronizeNonIab chooses which service cards
 * to set and recomputes the category switch from the model. It then sets the matching nested
 * switches inside the category card. Every switch is reached by fixed child positions in the card
 * view trees, so those layouts must keep that shape or the casts throw.
 */
package com.usercentrics.sdk.containers.tcf

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.Card
import com.usercentrics.sdk.components.tabs.ServiceCard
import com.usercentrics.sdk.models.settings.Category
import com.usercentrics.sdk.utils.getCategoryStatus
import com.usercentrics.sdk.utils.getIntPixels

object TCFTabsHelper {

    /*
    Create section title
     */

    fun createSectionTitle(context: Context, label: String, topMargin: Int? = 0): TextView {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // A null top margin counts as 0. Both margins pass through getIntPixels before use.
        params.setMargins(0,
            context.getIntPixels(topMargin ?: 0),
            0,
            context.getIntPixels(DEFAULT_MARGIN)
        )

        return TextView(context).apply {
            layoutParams = params
            text = label
            typeface = Theme.getFontBold()
            setTextColor(Theme.getFontColorPalette().primary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.getBodySize())
        }
    }

    /*
    Synchronize non iab purposes/vendors
     */

    fun synchronizeNonIab(
        categoriesList: List<Category>,
        categoryId: String,
        serviceId: String?,
        cards: TabsCards,
        status: Boolean
    ) {
        // Categories are matched by slug. If none matches, both branches are skipped and nothing
        // changes. A missing category card makes the Card casts below throw.
        val category = categoriesList.firstOrNull { it.slug == categoryId }
        val categoryCard = cards.categoryCards[categoryId]

        // For a whole category, only non-essential services are toggled. For example, services a
        // (essential), b and c give the ids [b, c], so only the cards keyed b and c are set.
        if (category != null && serviceId == null) {
            val serviceIds = category.services.filter { !it.isEssential }.map { it.id }
            val filteredServices = cards.serviceCards.filterKeys { serviceIds.contains(it) }
            updateServiceCards(filteredServices.values.toList(), status)
            // The category switch is derived from the Category model through getCategoryStatus,
            // not from the status argument.
            updateCategoryStatus(category, cards.categoryCards)
            updateCategoryNestedServices(categoryCard as Card, serviceIds, status)
        }

        if (category != null && serviceId != null) {
            val filteredServices = cards.serviceCards.filterKeys { it == serviceId }
            updateServiceCards(filteredServices.values.toList(), status)
            updateCategoryStatus(category, cards.categoryCards)
            updateCategoryNestedServices(categoryCard as Card, listOf(serviceId), status)
        }
    }

    private fun updateServiceCards(cards: List<ServiceCard>, status: Boolean) {
        cards.forEach {
            val serviceCardContainer = it.card.container
            // Path to the switch: container child 0, then that child's child 1, then its child 0.
            val flexboxContainer = serviceCardContainer
                .getChildAt(0) as FlexboxLayout
            val switchContainer = flexboxContainer
                .getChildAt(1) as FlexboxLayout
            val switch = switchContainer
                .getChildAt(0) as SwitchCompat
            
            switch.isChecked = status
        }
    }

    private fun updateCategoryStatus(category: Category, categoryCards: Map<String, Card>) {
        // A missing card is skipped silently here, unlike the casts in synchronizeNonIab.
        categoryCards[category.slug]?.let { categoryCard ->
            val serviceCardContainer = categoryCard.container
            val flexboxContainer = serviceCardContainer.getChildAt(0) as FlexboxLayout
            val switchContainer = flexboxContainer.getChildAt(1) as FlexboxLayout
            val switch = switchContainer.getChildAt(0) as SwitchCompat

            switch.isChecked = getCategoryStatus(category)
        }
    }

    private fun updateCategoryNestedServices(
        categoryCard: Card,
        serviceIds: List<String>,
        status: Boolean
    ) {
        val nestedServicesContainer = categoryCard.container.getChildAt(2) as ConstraintLayout
        val nestedServicesList = nestedServicesContainer.getChildAt(0) as LinearLayout

        // Index 0 is never inspected. Each later child must be a FlexboxLayout, and it is updated
        // only when its tag equals one of the ids.
        for (i in 1 until nestedServicesList.childCount) {
            val nestedServiceContainer = nestedServicesList
                .getChildAt(i) as FlexboxLayout
            if (nestedServiceContainer.tag in serviceIds) {
                val nestedServiceSwitch = nestedServiceContainer
                    .getChildAt(0) as SwitchCompat
                nestedServiceSwitch.isChecked = status
            }
        }
    }

}
