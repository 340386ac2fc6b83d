/*
 * Drives paging and refresh for the events list in EventsFragment. On each vertical scroll it
 * records whether the list is at its top and, if so, asks the fragment to update events. The base
 * endless-scroll logic then calls onLoadMore, which fetches a larger batch with the current
 * filter. The layout manager must be a LinearLayoutManager, or the constructor cast throws.
 */
package com.garlenex.fourSecure.eventTab

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.event.EventFilterType

class EventsScrollListener(private val eventsFragment: EventsFragment,
                           manager: RecyclerView.LayoutManager):
    EndlessRecyclerViewScrollListener(manager as LinearLayoutManager) {

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) {
            // canScrollVertically(-1) is false only when nothing is left above, so the flag is
            // true exactly at the top.
            eventsFragment.isEventRecyclerViewScrollToTop = !view.canScrollVertically(-1)
            if (eventsFragment.isEventRecyclerViewScrollToTop) {
                eventsFragment.updateEvent()
            }
        }

        // Called after the top check so the base class's load-more detection still runs on every
        // scroll.
        super.onScrolled(view, dx, dy)
    }

    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        LogUtils.d("climax.4secure", "[EventsFragment] onLoadMore page = $page, totalItemsCount = $totalItemsCount")
        // Stops asking for more once the loaded count passes the fragment's display limit.
        if (totalItemsCount <= eventsFragment.MAXIMUM_DISPLAYED_RECORDS) {
            if (eventsFragment.mCurrentSelected == EventFilterType.Date) {
                // The record count covers all pages so far. With 20 records per fetch, page 2 asks
                // for (2 + 1) × 20 = 60 records. Date mode also passes the chosen date.
                eventsFragment.doGetEvents(EventFilterType.Date,
                    (page + 1) * eventsFragment.NUMBER_OF_RECORDS_TO_FETCH,
                    false,
                    eventsFragment.mDateChosen)
            } else {
                eventsFragment.doGetEvents(eventsFragment.mCurrentSelected,
                    (page + 1) * eventsFragment.NUMBER_OF_RECORDS_TO_FETCH)
            }
        }
    }
}
