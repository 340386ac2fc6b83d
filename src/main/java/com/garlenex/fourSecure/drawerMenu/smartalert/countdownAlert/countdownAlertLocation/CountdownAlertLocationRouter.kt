/*
 * Opens the map detail for one history entry by replacing the current fragment in the host
 * activity under the tag tag_countdown_alert_map.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertLocation

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.eventTab.EventDetailMapFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryInfo
import com.garlenex.fourSecure.ui.base.BaseRouter

class CountdownAlertLocationRouter(override var view: CountdownAlertLocationContract.View?) :
    BaseRouter<CountdownAlertLocationContract.View>(),
    CountdownAlertLocationContract.Router {

    /**
     * Resolved once, on first use. If the view is not a Fragment, this is null and navigation does
     * nothing. The host activity must be a SingleFragmentActivity for the cast below.
     */
    private val fragment by lazy { view as? Fragment }

    override fun navigateToLocationHistory(gpsGroupHistoryInfo: GPSGroupHistoryInfo) {
        fragment?.let {
            val fragment = EventDetailMapFragment.newIntent(gpsGroupHistoryInfo)
            UIHelper.replaceFragmentWithAnimationNext(it.activity as SingleFragmentActivity, fragment, "tag_countdown_alert_map")
        }
    }
}
