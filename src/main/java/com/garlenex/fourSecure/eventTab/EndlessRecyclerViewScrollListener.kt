/*
 * Watches a RecyclerView's scrolling and asks a subclass for the next page once the last visible
 * item gets within a threshold of the end of the list. A constructor fixes the layout manager and,
 * for grids, scales the threshold by span count. Each onScrolled call then reads the item count
 * and the last visible position. The loading flag and the previous item count carry state between
 * calls, so a new page is requested only after the list has grown past its count at the last
 * request.
 */
package com.garlenex.fourSecure.eventTab

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessRecyclerViewScrollListener : RecyclerView.OnScrollListener
{
    // Number of items left before the end that triggers a load; the grid constructors multiply it
    // by span count, so 3 spans give 15.
    private var visibleThreshold = 5

    private var currentPage = 0

    private var previousTotalItemCount = 0

    // True while a requested page has not yet arrived; it starts true and is cleared by the first
    // call that sees the count grow past previousTotalItemCount.
    private var loading = true

    private var startingPageIndex = 0

    internal var mLayoutManager: RecyclerView.LayoutManager

    constructor(layoutManager: GridLayoutManager) : super()
    {
        mLayoutManager = layoutManager
        visibleThreshold *= layoutManager.spanCount
    }

    constructor(layoutManager: LinearLayoutManager) : super()
    {
        mLayoutManager = layoutManager
    }

    constructor(layoutManager: StaggeredGridLayoutManager) : super()
    {
        mLayoutManager = layoutManager
        visibleThreshold *= layoutManager.spanCount
    }

    // Returns the largest position in the array, which holds one entry per span; an empty array
    // gives 0.
    fun getLastVisibleItem(lastVisibleItemPositions: IntArray) : Int
    {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices)
        {
            if (i == 0)
            {
                maxSize = lastVisibleItemPositions[i]
            }
            else if (lastVisibleItemPositions[i] > maxSize)
            {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int)
    {
        var lastVisibleItemPosition = 0
        val totalItemCount = mLayoutManager.getItemCount()

        if (mLayoutManager is StaggeredGridLayoutManager)
        {
            // Staggered grids report one last position per span, so the furthest of them is used.
            lastVisibleItemPosition = getLastVisibleItem((mLayoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)!!)
        }
        else if (mLayoutManager is LinearLayoutManager)
        {
            lastVisibleItemPosition = (mLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }
        else if (mLayoutManager is GridLayoutManager)
        {
            lastVisibleItemPosition = (mLayoutManager as GridLayoutManager).findLastVisibleItemPosition()
        }

        // The item count shrank, so the list was reset; start paging over
        if (totalItemCount < previousTotalItemCount)
        {
            currentPage = startingPageIndex
            previousTotalItemCount = totalItemCount
            // An empty list sets loading, so when items come back their count is first recorded in
            // previousTotalItemCount before any further page is asked for.
            if (totalItemCount == 0)
            {
                loading = true
            }
        }

        // The count grew since the last request, so that page has arrived and another may be
        // requested.
        if (loading && totalItemCount > previousTotalItemCount)
        {
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // Example: 40 items, last visible 26, threshold 15 gives 26 + 15 = 41 > 40, so
        // onLoadMore(1, 40) runs, and loading stays true until the count exceeds 40.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount)
        {
            onLoadMore(++currentPage, totalItemCount)
            loading = true
        }
    }
}
