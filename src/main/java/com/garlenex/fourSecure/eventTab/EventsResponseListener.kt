/*
 * Handles a successful event fetch for EventsFragment. A response that passes CommandFragment's
 * shared check is parsed into events. Any other response goes to the fragment's not-found
 * handling. A date-filtered request then sets the fragment's current selection to Date either way.
 */
package com.garlenex.fourSecure.eventTab

import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.models.event.EventFilterType

import org.json.JSONObject

class EventsResponseListener(fragment: EventsFragment,
                             showProgressDialog: Boolean,
                             private val eventType: EventFilterType): VolleyResponseListener(fragment, showProgressDialog) {

    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
            (referencedFragment as EventsFragment).parseGetAllEventResponse(responseJsonObject)
        } else {
            (referencedFragment as EventsFragment).handleDataNotFound(responseJsonObject)
        }
        // Runs after the parse or the not-found handling, whatever the check's result was.
        if (eventType == EventFilterType.Date) {
            (referencedFragment as EventsFragment).mCurrentSelected = EventFilterType.Date
        }
    }
}
