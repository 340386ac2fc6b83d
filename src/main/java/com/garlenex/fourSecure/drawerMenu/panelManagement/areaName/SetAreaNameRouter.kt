/*
 * Routes the area-name screen's finish request by closing the activity that hosts the view when
 * that view is a Fragment.
 */
package com.garlenex.fourSecure.drawerMenu.panelManagement.areaName

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garlenex.fourSecure.ui.base.BaseRouter

class SetAreaNameRouter(override var view: SetAreaNameContract.View?): BaseRouter<SetAreaNameContract.View>(), SetAreaNameContract.Router {

    /**
     * Does nothing if the view is null, is not a Fragment, or is no longer attached to an
     * activity.
     */
    override fun finish() {
        (view as? Fragment)?.activity?.finish()
    }
}
