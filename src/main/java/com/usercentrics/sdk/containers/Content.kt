/*
 * A ViewPager that shows the adapter's pages and stays in step with a TabLayout both ways.
 * Selecting a tab moves the pager, and swiping the pager updates the tab strip. Listeners are
 * added on attach and removed on detach, so each attachment registers them once.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.usercentrics.sdk.Theme

internal class Content(
    context: Context,
    private val tabLayout: TabLayout,
    pageAdapter: FragmentPagerAdapter
) : ViewPager(context) {
    /**
     * Both listeners are kept in fields so the same instances that were added can later be
     * removed.
     */
    private val tabSelectedListener = tabSelectedListener()
    private val tabLayoutOnPageChangeListener = TabLayout.TabLayoutOnPageChangeListener(tabLayout)

    init {
        id = ViewCompat.generateViewId()
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        adapter = pageAdapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
        addOnPageChangeListener(tabLayoutOnPageChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        removeOnPageChangeListener(tabLayoutOnPageChangeListener)
    }

    private fun tabSelectedListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab's custom view is assumed to be a TextView. The selected tab's text
                // turns bold, and an unselected tab's text goes back to regular.
                currentItem = tab.position
                (tab.customView as TextView).typeface = Theme.fontBold
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as TextView).typeface = Theme.fontRegular
            }

            /**
             * Reselecting does nothing, since the page and font already match.
             */
            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
    }
}
