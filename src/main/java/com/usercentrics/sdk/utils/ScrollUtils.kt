/*
 * Scrolls a NestedScrollView so that a given card comes to rest below the header and bars, after a
 * delay. The header's height is read when the method is called. The scroll offset, the card's
 * position on screen and the action bar size are read inside the delayed task. The task then
 * collapses the bars and smooth-scrolls to the computed offset.
 */
package com.usercentrics.sdk.utils

import android.content.Context
import android.os.Handler
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.usercentrics.sdk.containers.HeaderContainer

object ScrollUtils {
    fun fixScrollPosition(
        context: Context,
        scrollView: NestedScrollView,
        card: LinearLayout,
        headerContainer: HeaderContainer,
        delayTime: Long? = null
    ) {
        // A Handler with no Looper argument binds to the calling thread's looper, so the caller
        // must run on a looper thread such as the main thread.
        val handler = Handler()
        val toolbarHeight = getIntPixels(context, TOOLBAR_HEIGHT)
        // Header height is taken before the delay, while the header is still in its current state
        val headerHeight = headerContainer.measuredHeight

        handler.postDelayed({
            val scrollTopHeight: Int = scrollView.scrollY
            val location = IntArray(2)
            card.getLocationOnScreen(location)
            val y = location[1]
            val typedValue = TypedValue()
            // If actionBarSize cannot be resolved from the theme, the task does nothing.
            if (context.theme.resolveAttribute(
                    android.R.attr.actionBarSize, typedValue, true
                )
            ) {
                val actionBarHeight = TypedValue.complexToDimensionPixelSize(
                    typedValue.data, context.resources.displayMetrics
                )

                // Example: scrollY 200, card y 900, header 400, toolbar 100px (50dp at density 2)
                // and action bar 112 give 200+900-400-100-112 = 488 when expanded. When collapsed,
                // the same values give 200+900-200-112 = 788.
                val cardPositionRecalculation: Int = if (headerContainer.collapsingContainer.isExpanded) {
                    scrollTopHeight + y - headerHeight - toolbarHeight
                } else {
                    scrollTopHeight + y - (toolbarHeight * 2)
                } - actionBarHeight

                headerContainer.collapsingContainer.barsView.setExpanded(false, true)
                scrollView.smoothScrollTo(0, cardPositionRecalculation)
            }
        }, delayTime ?: DEFAULT_DELAY)
    }
}
