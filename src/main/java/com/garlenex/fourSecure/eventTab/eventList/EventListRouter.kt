/*
 * Opens event detail screens from the list. If the event has geo data it opens the map variant,
 * otherwise the plain detail activity. Both start from the view when that view is a Fragment.
 */
package com.garlenex.fourSecure.eventTab.eventList

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.eventTab.EventDetailActivity
import com.garlenex.fourSecure.eventTab.EventDetailMapActivity
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.ui.base.BaseRouter

class EventListRouter(override var view: EventListContract.View?): BaseRouter<EventListContract.View>(),
    EventListContract.Router {

    /**
     * The lazy cast is cached after first use. If the view is not a Fragment, both navigation
     * methods do nothing.
     */
    private val fragment: Fragment? by lazy {
        view as? Fragment
    }

    override fun navigateToEventDetailMap(event: Event) {
        fragment?.let {
            it.startActivity(EventDetailMapActivity.newIntent(it.requireContext(), event))
        }
    }

    override fun navigateToEventDetail(event: Event) {
        fragment?.let {
            it.startActivity(EventDetailActivity.newIntent(it.requireContext(), event))
        }
    }
}
