/*
 * Handles a failed event fetch for EventsFragment. When the failed request was the date-filtered
 * one, it resets the fragment's current selection to Date, so later paging keeps using the date
 * filter.
 */
package com.garlenex.fourSecure.eventTab

import com.android.volley.VolleyError
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.models.event.EventFilterType

class EventsErrorListener(fragment: EventsFragment,
                          showProgressDialog: Boolean,
                          command: String,
                          private val eventType: EventFilterType) : VolleyErrorListener(fragment, showProgressDialog, command) {

    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        // Other filter types leave the current selection as it was.
        if (eventType == EventFilterType.Date) {
            (referencedFragment as EventsFragment).mCurrentSelected = EventFilterType.Date
        }
    }
}
