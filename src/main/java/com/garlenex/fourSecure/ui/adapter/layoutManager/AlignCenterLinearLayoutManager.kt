/*
 * Makes a smooth scroll to a position end with that item centred in the list, not just brought
 * into view. It also lets callers freeze user scrolling through one flag that both direction
 * checks consult.
 */
package com.garlenex.fourSecure.ui.adapter.layoutManager

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class AlignCenterLinearLayoutManager : LinearLayoutManager {

    /**
     * When false, both direction checks report no scrolling, so touch scrolling stops. When true,
     * the orientation the superclass allows still decides.
     */
    var isScrollEnabled = true

    constructor(context: Context) : super(context) {}

    constructor(context: Context, orientation: Int, reverseLayout: Boolean)
            : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Does nothing if the RecyclerView or its context is null. Otherwise each call starts a fresh
     * centring scroller aimed at position.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        recyclerView?.context?.let {
            val smoothScroller = AlignCenterSmoothScroller(it)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    override fun canScrollHorizontally(): Boolean {
        return super.canScrollHorizontally() && isScrollEnabled
    }

    override fun canScrollVertically(): Boolean {
        return super.canScrollVertically() && isScrollEnabled
    }

    /**
     * The centring offset ignores snapPreference, e.g. box 0..1000 and view 100..300 give 500 -
     * 200 = 300 whichever way the list scrolls.
     */
    private class AlignCenterSmoothScroller(context: Context): LinearSmoothScroller(context) {

        // Distance that moves the view's centre onto the box's centre
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int
                = (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

        /**
         * Time per pixel is 150 ms per inch divided by screen density, e.g. 150 / 320 dpi ≈ 0.47
         * ms per pixel, so an inch takes the same time on any screen.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }

        companion object {
            private const val MILLISECONDS_PER_INCH = 150f
        }
    }
}
