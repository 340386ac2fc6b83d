/*
 * Closes the delete-contacts screen by finishing the activity that hosts the view.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.delete_care_receiver_contact

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class DeleteCareReceiverContactRouter(override var view: DeleteCareReceiverContactContract.View?) :
    BaseRouter<DeleteCareReceiverContactContract.View>(), DeleteCareReceiverContactContract.Router {

    override fun finish() {
        (view as? Fragment)?.activity?.finish()
    }

}
