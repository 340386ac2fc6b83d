/*
 * Opens the location screen for one chosen GPS group, replacing the history list in the hosting
 * activity.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertHistory

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertLocation.CountdownAlertLocationFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.server.gps.GPSGroupInfo
import com.garlenex.fourSecure.ui.base.BaseRouter

class CountdownAlertHistoryRouter(override var view: CountdownAlertHistoryContract.View?) : BaseRouter<CountdownAlertHistoryContract.View>(), CountdownAlertHistoryContract.Router {

    override fun navigateToLocationHistory(gpsGroupInfo: GPSGroupInfo) {
        // The held view must be a Fragment inside a SingleFragmentActivity, or the cast throws;
        // the new fragment gets the group and the fixed tag "tag_countdown_alert_map".
        UIHelper.replaceFragmentWithAnimationNext((view as? Fragment)?.activity as SingleFragmentActivity, CountdownAlertLocationFragment.newInstance(gpsGroupInfo), "tag_countdown_alert_map")
    }
}
