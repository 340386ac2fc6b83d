/*
 * Swaps the countdown alert screen for its settings screen by replacing the current fragment in
 * the hosting activity.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.announcement.announcementDetail.AnnouncementDetailFragment
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertSetting.CountdownAlertSettingFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.ui.base.BaseRouter

class CountdownAlertRouter(override var view: CountdownAlertContract.View?) : BaseRouter<CountdownAlertContract.View>(), CountdownAlertContract.Router {

    override fun navigateToSetting() {
        // The held view must be a Fragment attached to a SingleFragmentActivity, or the cast
        // throws; the new fragment is tagged with the settings fragment's simple class name.
        UIHelper.replaceFragmentWithAnimationNext((view as? Fragment)?.activity as SingleFragmentActivity, CountdownAlertSettingFragment.newInstance(), CountdownAlertSettingFragment::class.java.simpleName)
    }
}
