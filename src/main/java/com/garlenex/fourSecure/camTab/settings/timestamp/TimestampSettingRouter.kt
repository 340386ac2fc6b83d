/*
 * Closes the timestamp settings screen by finishing the hosting activity, but only when the view
 * is a Fragment.
 */
package com.garlenex.fourSecure.camTab.settings.timestamp

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class TimestampSettingRouter(override var view: TimestampSettingContract.View?) :
    BaseRouter<TimestampSettingContract.View>(), TimestampSettingContract.Router {

    private val fragment: Fragment? by lazy {
        view as? Fragment
    }


    override fun finish() {
        fragment?.requireActivity()?.finish()
    }
}
