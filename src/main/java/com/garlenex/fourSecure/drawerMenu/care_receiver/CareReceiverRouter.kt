/*
 * Opens the contact deletion activity for the chosen contact type. It does so only when the view
 * is a Fragment, otherwise the call does nothing.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.drawerMenu.care_receiver.delete_care_receiver_contact.DeleteCareReceiverContactActivity
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.ui.base.BaseRouter

internal class CareReceiverRouter(override var view: CareReceiverContract.View?) :
    BaseRouter<CareReceiverContract.View>(),
    CareReceiverContract.Router {

    override fun navigateToDeleteCareReceiverContactView(contactType: CareReceiverContactType) {
        (view as? Fragment)?.let {
            // requireContext throws if the fragment is no longer attached.
            it.startActivity(
                DeleteCareReceiverContactActivity.newIntent(it.requireContext(), contactType)
            )
        }
    }
}
