/*
 * Builds the first TCF consent layer as a scrolling list inside a CoordinatorLayout. Construction
 * adds a scroll container to the coordinator. It then fills the container with a ListView of
 * switch rows grouped into up to three labeled sections read from TCFGlobalState: IAB purposes and
 * their stacks, special features and their stacks, and non-IAB categories. removeAll detaches the
 * container again. TCFGlobalState.tcfData, tcfUI and categories must all be set before
 * construction.
 */
package com.usercentrics.sdk.containers.tcf

import android.content.Context
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView

import com.google.android.material.appbar.AppBarLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.ListView
import com.usercentrics.sdk.components.TitleSwitch
import com.usercentrics.sdk.containers.ScrollContainer

import unnamed.UsercentricsMaps

internal class TCFFirstLayer(
    context: Context,
    val coordinator: CoordinatorLayout,
    addUserDecision: (String, Boolean) -> Unit
) {

    /**
     * Initialized before the init block runs, so container is non-null there; only removeAll sets
     * it to null.
     */
    var container: NestedScrollView? = ScrollContainer(
        context,
        Theme.getColorPalette().background,
        true
    ).apply {
        // The view must be added first, because addView gives it the coordinator's own
        // LayoutParams, which the cast on the next line needs. The scrolling behavior lays the
        // list out below an AppBarLayout and scrolls with it.
        coordinator.addView(this)
        (layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.ScrollingViewBehavior()
    }

    init {
        // Only category switches reach this callback; purpose, feature and stack switches call
        // their own handlers with the global data instead.
        val listSections = getFirstLayerLists(context) { serviceId, checked ->
            addUserDecision(serviceId, checked)
        }

        val listView = ListView(context, listSections)
        container?.addView(listView.container)
    }

    /**
     * Clears the list, detaches the container from the coordinator and drops the reference, so
     * later ?. calls on container do nothing.
     */
    fun removeAll() {
        container?.removeAllViews()
        coordinator.removeView(container)
        container = null
    }

    /**
     * Maps each section label to its switch views. The map keeps insertion order, so sections
     * appear as purposes, features, then non-IAB purposes, and empty sections are left out.
     */
    private fun getFirstLayerLists(
        context: Context,
        addUserDecision: (String, Boolean) -> Unit
    ): Map<String, List<View>> {
        val map: MutableMap<String, List<View>> = mutableMapOf()

        val views = mutableListOf<View>()
        val iabViews = mutableListOf<View>()
        val categoriesViews = mutableListOf<View>()

        // Throws NullPointerException if the global TCF data has not been set yet.
        val tcfData = TCFGlobalState.tcfData!!
        if (tcfData.purposes.isNotEmpty()) {
            val purposes = UsercentricsMaps.mapPurposes(tcfData)
            val stacks = UsercentricsMaps.mapStacks(tcfData)

            // Purposes for which isPartOfASelectedStack is true get no row here. Each id goes into
            // the switch as a string and is parsed back with toInt in the callback, which rereads
            // tcfData at toggle time rather than using this snapshot.
            purposes.filter { !it.purpose.isPartOfASelectedStack() }
                .forEach { purposeProps ->
                    val view = TitleSwitch(
                        context = context,
                        id = purposeProps.purpose.id.toString(),
                        title = purposeProps.purpose.name,
                        checked = purposeProps.checked,
                        disabled = false,
                        toggleVisibility = !TCFGlobalState.tcfUI!!.getFirstLayer().hideToggles
                    ) { purposeId, checked ->
                        onPurposeToggleHandler(TCFGlobalState.tcfData!!, purposeId.toInt(), checked, null)
                    }
                    views.add(view.container)
                }

            // Stacks holding at least one purpose go in the purposes section; for example,
            // purposeIds [1, 2] lands here whatever its special features are.
            stacks.filter { it.stack.purposeIds.isNotEmpty() }
                .forEach { stackProps ->
                    val stackView = TitleSwitch(
                        context = context,
                        id = stackProps.stack.id.toString(),
                        title = stackProps.stack.name,
                        checked = stackProps.checked,
                        disabled = false,
                        toggleVisibility = !TCFGlobalState.tcfUI!!.getFirstLayer().hideToggles
                    ) { id, checked ->
                        onStackToggleHandler(TCFGlobalState.tcfData!!, id.toInt(), checked)
                    }
                    views.add(stackView.container)
                }
        }

        if (tcfData.specialFeatures.isNotEmpty()) {
            val specialFeatures = UsercentricsMaps.mapSpecialFeatures(tcfData)
            val stacks = UsercentricsMaps.mapStacks(tcfData)

            specialFeatures.filter { !it.specialFeature.isPartOfASelectedStack() }
                .forEach { specialFeaturesProps ->
                    val view = TitleSwitch(
                        context = context,
                        id = specialFeaturesProps.specialFeature.id.toString(),
                        title = specialFeaturesProps.specialFeature.name,
                        checked = specialFeaturesProps.checked,
                        disabled = false,
                        toggleVisibility = !TCFGlobalState.tcfUI!!.getFirstLayer().hideToggles
                    ) { id, checked ->
                        onSpecialFeatureToggleHandler(
                            TCFGlobalState.tcfData!!,
                            id.toInt(),
                            checked
                        )
                    }
                    iabViews.add(view.container)
                }

            // Stacks with no purposes but some special features go in the features section, so no
            // stack is shown twice. A stack with neither list is never shown, and these rows
            // appear only when tcfData has special features.
            stacks.filter { it.stack.purposeIds.isEmpty() && it.stack.specialFeatureIds.isNotEmpty() }
                .forEach { stackProps ->
                    val stackView = TitleSwitch(
                        context = context,
                        id = stackProps.stack.id.toString(),
                        title = stackProps.stack.name,
                        checked = stackProps.checked,
                        disabled = false,
                        toggleVisibility = !TCFGlobalState.tcfUI!!.getFirstLayer().hideToggles
                    ) { id, checked ->
                        onStackToggleHandler(TCFGlobalState.tcfData!!, id.toInt(), checked)
                    }
                    iabViews.add(stackView.container)
                }
        }

        // Essential categories get a disabled switch. This is the only branch that forwards
        // toggles to addUserDecision, passing the category slug as the id.
        if (TCFGlobalState.categories!!.isNotEmpty()) {
            UsercentricsMaps.mapCategories(TCFGlobalState.categories!!)
                .forEach { categoryProps ->
                    val view = TitleSwitch(
                        context = context,
                        id = categoryProps.category.slug,
                        title = categoryProps.category.label,
                        checked = categoryProps.checked,
                        disabled = categoryProps.category.isEssential(),
                        toggleVisibility = !TCFGlobalState.tcfUI!!.getFirstLayer().hideToggles
                    ) { categorySlug, checked ->
                        onCategoryToggleHandler(
                            TCFGlobalState.categories!!,
                            categorySlug,
                            checked,
                            addUserDecision
                        )
                    }

                    categoriesViews.add(view.container)
                }
        }

        if (views.isNotEmpty()) {
            // Keyed by the localized label, so if two labels were equal the later section would
            // replace this one.
            map[TCFGlobalState.tcfUI!!.labels.general.purposes] = views
        }

        if (iabViews.isNotEmpty()) {
            map[TCFGlobalState.tcfUI!!.labels.general.features] = iabViews
        }

        if (categoriesViews.isNotEmpty()) {
            map[TCFGlobalState.tcfUI!!.labels.general.nonIabPurposes] = categoriesViews
        }

        return map
    }
}
