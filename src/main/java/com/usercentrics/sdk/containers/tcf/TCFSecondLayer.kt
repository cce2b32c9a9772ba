/*
 * Builds the paged TCF tab view, attaches it under the coordinator's app bar, and takes it down
 * again. TCFPageAdapter and Content are created together in createContent and kept in the
 * pageAdapter and content fields. Those fields are shared by the lifecycle callbacks and
 * removeAll. The context must be an AppCompatActivity, and TCFGlobalState.controllerId must be
 * non-null whenever createContent runs. The first registered callback removes the two tab
 * fragments and detaches the view. The second rebuilds everything through createContent. removeAll
 * clears the fragments, the adapter and the view, then nulls both fields.
 */
package com.usercentrics.sdk.containers.tcf

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.usercentrics.FragmentsAppLifecycleCleaner
import com.usercentrics.sdk.containers.Content
import com.usercentrics.sdk.containers.HeaderContainer
import java.lang.ref.WeakReference

internal class TCFSecondLayer(
    val context: Context,
    val coordinator: CoordinatorLayout,
    private val activeTab: Int,
    private val headerContainer: HeaderContainer,
    private val addUserDecision: (String, Boolean) -> Unit
) {

    var content: Content? = null
    var pageAdapter: TCFPageAdapter? = null

    init {
        // Construction builds the view and adds it to the coordinator at once.
        createContent()
    }

    private fun createContent() {
        // The page count comes from the header's tab count. The cast throws if context is not an
        // AppCompatActivity, and the null assertion throws if controllerId is null.
        pageAdapter = TCFPageAdapter(context, (context as AppCompatActivity).supportFragmentManager,
            headerContainer.tabsHeader.tabCount, TCFGlobalState.controllerId!!, addUserDecision, headerContainer)
        content = Content(context, headerContainer.tabsHeader as TabLayout, pageAdapter!!)
        // A tab index of 0 is not set explicitly, so the pager stays on the item Content starts
        // with.
        if (activeTab != 0) {
            content?.setCurrentItem(activeTab, true)
        }
        // The coordinator supplies its own LayoutParams type during addView, and the cast below
        // depends on that type. The scrolling behavior places the content below the AppBarLayout.
        coordinator.addView(content)
        (content?.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            AppBarLayout.ScrollingViewBehavior()

        // The first callback reads these references and does nothing once either has been cleared.
        setRemoveFragmentsListener(WeakReference(pageAdapter), WeakReference(content))
        // The relayout is posted to the current thread's looper, so it runs after the current
        // message, once the view is attached.
        Handler().post { content?.requestLayout() }
    }

    private fun setRemoveFragmentsListener(
        pageAdapterRef: WeakReference<TCFPageAdapter?>,
        contentRef: WeakReference<Content?>
    ) {
        FragmentsAppLifecycleCleaner(context as Activity).register(
            {
                val pageAdapter = pageAdapterRef.get()
                val content = contentRef.get()
                if (pageAdapter != null && content != null) {
                    // The view is detached only when both tab fragments exist, and both are
                    // removed in one transaction. Otherwise the callback leaves everything in
                    // place.
                    if (pageAdapter.purposesTab != null && pageAdapter.vendorsTab != null) {
                        (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                            .remove(pageAdapter.purposesTab as Fragment)
                            .remove(pageAdapter.vendorsTab as Fragment)
                            .commit()

                        coordinator.removeView(content)
                    }
                }
            }, {
                // After removeAll, pageAdapter is null, so this check fails and nothing is
                // rebuilt.
                if (pageAdapter?.purposesTab != null && pageAdapter?.vendorsTab != null) {
                    createContent()
                }
            }
        )
    }

    fun removeAll() {
        (context as AppCompatActivity).supportFragmentManager.apply {
            // Removes only the two tab fragments from the activity's manager, each in its own
            // commit.
            val tabs = listOf<Any?>(pageAdapter?.purposesTab, pageAdapter?.vendorsTab)
            // Matching is by identity. A tab that is null or no longer in the manager matches
            // nothing and is skipped.
            fragments.filter { fragment -> tabs.any { it === fragment } }.forEach { fragment ->
                beginTransaction().remove(fragment).commit()
            }
        }
        // This runs after the fragment removals so the adapter is cleared last. Nulling it stops
        // the rebuild callback from firing later.
        pageAdapter?.removeAll()
        pageAdapter = null

        content?.clearOnPageChangeListeners()
        content?.removeAllViews()
        coordinator.removeView(content)
        content = null
    }
}
