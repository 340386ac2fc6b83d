/*
 * Holds the mode-change view for routing; fragment lazily resolves on first use to that view cast
 * to Fragment, or to null if the view is not one.
 */
package com.garlenex.fourSecure.homeTab.bydemesModechange

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class BydemesModeChangeRouter(override var view: BydemesModeChangeContract.View?) : BaseRouter<BydemesModeChangeContract.View>(), BydemesModeChangeContract.Router {
    private val fragment by lazy {
        view as? Fragment
    }


}
