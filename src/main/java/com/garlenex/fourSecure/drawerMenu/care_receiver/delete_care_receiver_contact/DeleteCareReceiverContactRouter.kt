package com.garlenex.fourSecure.drawerMenu.care_receiver.delete_care_receiver_contact

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class DeleteCareReceiverContactRouter(private var view: DeleteCareReceiverContactContract.View?) :
    BaseRouter<DeleteCareReceiverContactContract.View>(), DeleteCareReceiverContactContract.Router {

    override fun getView(): DeleteCareReceiverContactContract.View? = view

    override fun setView(view: DeleteCareReceiverContactContract.View?) {
        this.view = view
    }

    /**
     * This closes the whole hosting activity, not only this fragment. It does nothing if the view
     * is not a Fragment or is no longer attached.
     */
    override fun finish() {
        (view as? Fragment)?.activity?.finish()
    }

}
