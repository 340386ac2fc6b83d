/*
 * Carries out navigation and the service start for the countdown alert setting screen, using the
 * view as a Fragment for its activity and context. Starting a countdown first starts the
 * background service so it keeps running on its own. It then binds just long enough to call the
 * service, unbinds, and tells the view to lock the setting controls.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertSetting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertHistory.CountdownAlertHistoryFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.base.BaseRouter

class CountdownAlertSettingRouter(override var view: CountdownAlertSettingContract.View?) :
    BaseRouter<CountdownAlertSettingContract.View>(),
    CountdownAlertSettingContract.Router {
    override fun navigateToHistory() {
        // The view must be a Fragment hosted in a SingleFragmentActivity, or the cast below
        // throws.
        val hostFragment = view as? Fragment
        UIHelper.replaceFragmentWithAnimationNext(hostFragment?.activity as SingleFragmentActivity,
                CountdownAlertHistoryFragment.newInstance(),
                CountdownAlertHistoryFragment::class.java.simpleName)
    }

    override fun startBackgroundService(groupId: String) {
        // Does nothing if the view is not a Fragment, and requireContext throws if the fragment is
        // not attached.
        fragment?.run {
            requireContext().run {
                val backGroundServiceIntent = Intent(this, BackgroundService::class.java)
                //Start service
                startService(backGroundServiceIntent)
                //Bind to service to countdown
                bindService(backGroundServiceIntent, object : ServiceConnection {
                    // Runs once the bind connects. The countdown starts and the connection is
                    // dropped, and because the service was also started with startService, Android
                    // keeps it running after the unbind.
                    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
                        //Countdown
                        (service as BackgroundService.LocalBinder).getService().run {
                            startCountdown(groupId)
                            // Location updates are registered on the same service instance right
                            // after the countdown starts.
                            registerLocationUpdate(LOCATION_REQUEST_FAST_INTERVAL)
                        }
                        //Unbind the service, besides the service keep run in background
                        unbindService(this)

                        //Support update UI
                        //Hide the start button and gray out the select view
                        this@CountdownAlertSettingRouter.view?.run {
                            // With the countdown running, the view hides start and grays out the
                            // hour and minute selectors.
                            hideStartButton()
                            grayOutSelectView(true)
                        }
                    }

                    override fun onServiceDisconnected(className: ComponentName) {

                    }
                }, Context.BIND_AUTO_CREATE)
            }
        }
    }

    /**
     * Evaluated once on first use and then cached, so later changes to view do not update it.
     */
    private val fragment: Fragment? by lazy {
        view as? Fragment
    }

    companion object {
        //Request locations update interval to 5 minutes
        private const val LOCATION_REQUEST_FAST_INTERVAL = 5 * 60 * 1000L
    }
}
