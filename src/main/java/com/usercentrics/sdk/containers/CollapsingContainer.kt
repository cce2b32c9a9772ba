/*
 * Assembles a collapsing header inside a CoordinatorLayout: an AppBarLayout holds a
 * CollapsingToolbarLayout, which holds the toolbar and a header container. All wiring happens once
 * in init. isExpanded then follows the app bar's scroll offset.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getIntPixels

internal class CollapsingContainer(
    context: Context,
    coordinator: CoordinatorLayout,
    collapsingView: CollapsingToolbarLayout,
    toolbar: Toolbar,
    headerContainer: LinearLayout
) {
    val barsView: AppBarLayout = AppBarLayout(context)
    /**
     * True only while the app bar sits at offset 0, fully expanded; any scroll away from that
     * makes it false.
     */
    var isExpanded = true

    init {
        barsView.layoutParams = AppBarLayout.LayoutParams(
            AppBarLayout.LayoutParams.MATCH_PARENT,
            AppBarLayout.LayoutParams.WRAP_CONTENT
        )
        barsView.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            isExpanded = verticalOffset == 0
        })
        coordinator.addView(barsView)

        collapsingView.layoutParams = CollapsingToolbarLayout.LayoutParams(
            CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
            CollapsingToolbarLayout.LayoutParams.MATCH_PARENT
        )
        collapsingView.fitsSystemWindows = true
        barsView.addView(collapsingView)
        // The cast works because adding to barsView swapped the CollapsingToolbarLayout params for
        // the AppBarLayout's own params type; casting before addView would fail.
        val collapsingLayoutParams =
            collapsingView.layoutParams as AppBarLayout.LayoutParams
        // SCROLL lets the bar move with scrolling content, and EXIT_UNTIL_COLLAPSED stops it at
        // its collapsed minimum height rather than letting it leave the screen.
        collapsingLayoutParams.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        // Reassigning the params applies the changed scroll flags.
        collapsingView.layoutParams = collapsingLayoutParams

        toolbar.layoutParams = Toolbar.LayoutParams(
            Toolbar.LayoutParams.MATCH_PARENT,
            Toolbar.LayoutParams.WRAP_CONTENT
        )

        collapsingView.addView(toolbar)
        // As above, the toolbar's params became CollapsingToolbarLayout params once it was added
        // to collapsingView.
        val toolbarLayoutParams =
            toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        // Parallax moves the toolbar at a different rate from the scroll while collapsing.
        toolbarLayoutParams.collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
        toolbar.layoutParams = toolbarLayoutParams

        headerContainer.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        headerContainer.orientation = LinearLayout.VERTICAL
        headerContainer.setBackgroundColor(Theme.colorPalette.background)
        // Only the top gets padding, 16 before conversion.
        headerContainer.setPadding(0, context.getIntPixels(16), 0, 0)
        collapsingView.addView(headerContainer)
        val headerLayoutParams =
            headerContainer.layoutParams as CollapsingToolbarLayout.LayoutParams
        // Pin mode keeps the header fixed in place while the layout collapses.
        headerLayoutParams.collapseMode =
            CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN
        headerContainer.layoutParams = headerLayoutParams
    }
}
