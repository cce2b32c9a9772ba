/*
 * Supplies the CCPA second-layer tabs to a FragmentPagerAdapter: position 0 is a categories tab
 * and position 1 is a services tab. Both are built once in init from CCPAGlobalState, which must
 * already hold categories, ccpaUI and controllerId. Only the current fragment is resumed.
 */
package com.usercentrics.sdk.containers.ccpa

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.usercentrics.sdk.components.tabs.CategoriesTab
import com.usercentrics.sdk.components.tabs.ServicesTab
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.models.common.UIVariant
import com.usercentrics.sdk.utils.handleServiceInfo

class CCPAPageAdapter internal constructor(
    context: Context,
    fm: FragmentManager,
    numTabs: Int,
    headerContainer: HeaderContainer
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var categoriesTab: CategoriesTab
    var servicesTab: ServicesTab? = null
    private val numOfTabs: Int = numTabs

    init {
        categoriesTab = CategoriesTab(
            context,
            UIVariant.CCPA,
            CCPAGlobalState.categories!!,
            { serviceId -> handleServiceInfo(context, UIVariant.CCPA, headerContainer, serviceId, servicesTab!!) },
            null,
            headerContainer
        )

        servicesTab = ServicesTab(
            context,
            UIVariant.CCPA,
            CCPAGlobalState.ccpaUI!!,
            CCPAGlobalState.controllerId!!,
            CCPAGlobalState.categories!!,
            null,
            headerContainer
        )
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> categoriesTab
            1 -> servicesTab!!
            else -> Fragment()
        }
    }

    /**
     * Returns numTabs unchanged; any position above 1 gets an empty Fragment.
     */
    override fun getCount(): Int = numOfTabs
}
