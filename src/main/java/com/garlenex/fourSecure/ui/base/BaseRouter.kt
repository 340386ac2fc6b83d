/*
 * Base router whose logout works only when the view is a fragment hosted by a
 * SingleFragmentActivity; in any other case it silently does nothing.
 */
package com.garlenex.fourSecure.ui.base

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.UIHelper

open class BaseRouter<V : BaseContract.View<*>> : BaseContract.Router<V> {

    override var view: V? = null

    override fun doLogout() {
        val activity = (view as? Fragment)?.activity as? SingleFragmentActivity
        activity?.let {
            UIHelper.logout(it, null)
        }
    }
}
