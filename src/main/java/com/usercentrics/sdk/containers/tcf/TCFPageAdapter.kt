/*
 * Supplies the purposes and vendors tabs to a FragmentPagerAdapter and builds both tabs once at
 * construction from TCFGlobalState. That state's tcfData, categories and tcfUI must already be
 * set, or the !! reads throw. The tabs report their cards through callbacks that fill the two card
 * maps, and the synchronize callback passes those maps to TCFTabsHelper.synchronizeNonIab.
 * removeAll tears the tabs down, and any getItem call for position 0 or 1 after it throws on the
 * nulled tabs.
 */
package com.usercentrics.sdk.containers.tcf

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.usercentrics.sdk.components.Card
import com.usercentrics.sdk.components.tabs.PurposesTab
import com.usercentrics.sdk.components.tabs.ServiceCard
import com.usercentrics.sdk.components.tabs.VendorsTab
import com.usercentrics.sdk.containers.HeaderContainer

class TCFPageAdapter(val context: Context, fm: FragmentManager, numTabs: Int, controllerId: String, addUserDecision: (String, Boolean) -> Unit, headerContainer: HeaderContainer) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var numOfTabs = numTabs
    /**
     * Keyed by category id and filled by the tabs through onCategoryCard; a repeated id replaces
     * the earlier card.
     */
    var categoryCards = mutableMapOf<String, Card>()
    var serviceCards = mutableMapOf<String, ServiceCard>()
    var purposesTab: PurposesTab? = null
    var vendorsTab: VendorsTab? = null

    init {
        val onCategoryCard = { categoryId: String, categoryCard: Card ->
            categoryCards[categoryId] = categoryCard
        }

        val onServiceCard = { serviceId: String, serviceCard: ServiceCard ->
            serviceCards[serviceId] = serviceCard
        }

        // Reads TCFGlobalState.categories each time it is invoked, not at construction, so it sees
        // categories replaced by a later language change.
        val synchronizeCardsAndService: (String, String?, Boolean) -> Unit =
            { categoryLabel, serviceName, consent ->
                TCFTabsHelper.synchronizeNonIab(
                    TCFGlobalState.categories!!,
                    categoryLabel,
                    serviceName,
                    TabsCards(categoryCards, serviceCards),
                    consent
                )
            }

        val tabsHandlers =
            TCFTabsHandlers(addUserDecision, onCategoryCard, onServiceCard, synchronizeCardsAndService)

        purposesTab = PurposesTab(context, TCFGlobalState.tcfData!!, TCFGlobalState.categories!!, TCFGlobalState.tcfUI!!, tabsHandlers, headerContainer = headerContainer)
        vendorsTab = VendorsTab(context, TCFGlobalState.tcfData!!, TCFGlobalState.tcfUI!!, controllerId, TCFGlobalState.categories!!, tabsHandlers, headerContainer = headerContainer)
    }

    override fun getCount(): Int {
        // Taken from the constructor and not checked against the two tabs; any position from 2 up
        // gets an empty Fragment.
        return numOfTabs
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                purposesTab!!
            }
            1 -> {
                vendorsTab!!
            }
            else -> {
                Fragment()
            }
        }
    }

    fun removeAll() {
        purposesTab?.removeAll()
        vendorsTab?.removeAll()

        purposesTab = null
        vendorsTab = null
    }

}
