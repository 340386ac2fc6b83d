/*
 * Turns navigation requests from the login screen into Android activity launches, dialer and
 * browser intents, and a background service start. Each call goes through the view cast to a
 * Fragment, so nothing happens when that cast gives null. The main, smart-track, panel-selection
 * and installer routes also finish the hosting activity, so pressing back does not return to
 * login. The other routes open on top of the login screen.
 */
package com.garlenex.fourSecure.login.userlogin

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.installer.InstallerMainActivity
import com.garlenex.fourSecure.installer.register.RegisterInstallerActivity
import com.garlenex.fourSecure.login.LoginCaptchaActivity
import com.garlenex.fourSecure.login.LoginForgetPasswordActivity
import com.garlenex.fourSecure.login.SecomInstallerLoginActivity
import com.garlenex.fourSecure.login.TwoFactorAuthenticationActivity
import com.garlenex.fourSecure.login.panelselect.PanelSelectionActivity
import com.garlenex.fourSecure.login.tabLogin.TabMainActivity
import com.garlenex.fourSecure.mainfragment.smartTrack.SmartTrackSystemMainActivity
import com.garlenex.fourSecure.register.RegisterUserActivity
import com.garlenex.fourSecure.scanLocalDevices.LanScanActivity
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.base.BaseRouter
import com.garlenex.fourSecure.wifiSetup.WifiSetupActivity

class LoginRouter(override var view: LoginContract.View?) : BaseRouter<LoginContract.View>(),
    LoginContract.Router {

    /**
     * The cast is done once, at first use, and the result is kept. Assigning a new view later does
     * not change the fragment used. If the view was null or not a Fragment at that first use,
     * every route stays a no-op.
     */
    private val fragment by lazy {
        view as? Fragment
    }

    override fun navigateToLoginForgetPasswordActivity(userId: String?) {
        fragment?.run {
            // A null userId is passed to the intent factory as it is.
            startActivity(LoginForgetPasswordActivity.newIntent(requireContext(), userId))
        }
    }

    override fun navigateToRegisterUserActivity() {
        fragment?.run {
            startActivity(
                RegisterUserActivity.newIntent(
                    requireContext(), RegisterUserActivity.RegisterUserEntry.LOGIN,
                    FlavorFactory.getFlavorInstance().registerTypeBeforeLogin()
                )
            )
        }
    }

    override fun navigateToRegisterInstallerActivity() {
        fragment?.run {
            startActivity(
                RegisterInstallerActivity.newIntent(requireContext())
            )
        }
    }

    override fun navigateToWifiSetupActivity() {
        fragment?.run {
            startActivity(WifiSetupActivity.newIntentFromLogin(requireContext()))
        }
    }

    override fun navigateToMainActivity(
        version: String,
        billingNotification: BillingData.Notification?
    ) {
        fragment?.run {
            startActivity(
                MainActivity.newIntentForLogin(requireContext(), version).apply {
                    // NEW_TASK together with CLEAR_TASK empties the current task before
                    // MainActivity starts, so it becomes the task's root.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // The extra is added even when the notification is null. The receiving
                    // activity must read it under this exact key.
                    putExtra("billing_notification", billingNotification)
                }
            )
            requireActivity().finish()
        }
    }

    override fun navigateToSmartTrackSystemMainActivity() {
        fragment?.run {
            startActivity(
                SmartTrackSystemMainActivity.newIntent(requireContext())
            )
            // Unlike the MainActivity route, no task flags are set here. Finishing the host is
            // what takes login out of the back stack.
            requireActivity().finish()
        }
    }

    override fun navigateToTabletPage(enterSource: TabMainActivity.TABLET_ENTER_SOURCE) {
        fragment?.run {
            startActivity(
                TabMainActivity.newIntent(requireContext(), enterSource)
            )
        }
    }

    override fun navigateToPanelSelectionActivity() {
        fragment?.run {
            startActivity(
                PanelSelectionActivity.newIntent(requireContext())
            )
            requireActivity().finish()
        }
    }

    override fun navigateToInstallerMainActivity() {
        fragment?.run {
            startActivity(
                InstallerMainActivity.newIntent(requireContext())
            )
            requireActivity().finish()
        }
    }

    override fun navigateToLoginCaptchaActivity(captchaEntry: LoginCaptchaActivity.CaptchaEntry, userName: String) {
        fragment?.run {
            startActivity(
                LoginCaptchaActivity.newIntent(requireContext(), captchaEntry, userName)
            )
        }
    }

    override fun navigateToLanScanActivity() {
        fragment?.run {
            startActivity(
                LanScanActivity.newIntent(requireContext())
            )
        }
    }

    override fun navigateToSecomInstallerLoginActivity() {
        fragment?.run {
            startActivity(
                SecomInstallerLoginActivity.newIntent(requireContext())
            )
        }

    }

    override fun navigateToTwoFAActivity() {
        fragment?.run {
            // Request code 100 is what the fragment's result handling must match to receive the
            // two-factor outcome.
            startActivityForResult(
                TwoFactorAuthenticationActivity.newIntent(requireContext()),
                100
            )
        }
    }

    override fun launchDial(callNumber: String) {
        fragment?.run {
            // ACTION_DIAL only opens the dialer with the number filled in. It places no call and
            // needs no call permission. For example, "123" becomes the URI tel:123.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$callNumber")))
        }
    }

    override fun launchBitVisionApp() {
        fragment?.run {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launch activity. That null selects the store fallback below.
            requireActivity().packageManager.getLaunchIntentForPackage("com.gzch.lsplat.bitdog")?.let {
                // open app
                startActivity(it)
            } ?: run {
                // not install show in play store
                try {
                    // The market scheme needs an installed store app to handle it. Without one,
                    // startActivity throws ActivityNotFoundException and the web page of the same
                    // listing is opened instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.gzch.lsplat.bitdog")))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gzch.lsplat.bitdog")))
                }
            }
        }
    }

    override fun launchUrl(url: String) {
        fragment?.run {
            // Uri.parse does not check the string. The system chooses the handler by the URL's
            // scheme.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    override fun launchBackgroundService() {
        fragment?.run {
            // The explicit intent names BackgroundService directly and carries no extras. The
            // service is started from the fragment's context.
            requireContext().startService(
                Intent(
                    requireContext(),
                    BackgroundService::class.java
                )
            )
        }
    }
}
