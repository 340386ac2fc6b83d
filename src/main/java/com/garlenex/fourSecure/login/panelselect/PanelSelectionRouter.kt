/*
 * Turns Presenter requests into Android navigation from the panel selection fragment. It opens
 * user info, registration or the main screen, launches gallery and camera pickers, and logs out
 * when the token expires. Each action runs only when the View is a Fragment and does nothing
 * otherwise.
 */
package com.garlenex.fourSecure.login.panelselect

import android.content.Intent
import android.provider.MediaStore

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.register.RegisterUserActivity
import com.garlenex.fourSecure.ui.base.BaseRouter

import java.io.Serializable

class PanelSelectionRouter(override var view: PanelSelectionContract.View?) : BaseRouter<PanelSelectionContract.View>(),
    PanelSelectionContract.Router {

    companion object {
        /**
         * Request codes passed to startActivityForResult so the fragment can tell camera results
         * apart from gallery results.
         */
        const val REQUEST_CAMERA = 0
        const val REQUEST_GALLERY_PICTURE = 1
    }

    /**
     * Resolved once on first use; if view is replaced later, this still refers to the first one.
     */
    private val fragment: Fragment? by lazy {
        view as? Fragment
    }

    override fun navigateToUserInfoActivity(avatarUrl: String) {
        fragment?.let {
            it.startActivity(UserInfoActivity.newIntent(it.requireContext()).also {intent->
                intent.putExtra("avatar_url", avatarUrl)
                intent.putExtra("entry_source", "entry_source_user")
            })
        }
    }

    override fun navigateToRegisterUserActivity() {
        fragment?.let {
            it.startActivity(
                    RegisterUserActivity.newIntent(
                            it.requireContext(),
                            RegisterUserActivity.RegisterUserEntry.PANEL_SELECTION,
                            RegisterUserActivity.RegisterType.PANEL)
            )
        }
    }

    override fun navigateToMainActivity(fmVersion: String, billingNotification: BillingData.Notification?) {
        fragment?.let {
            it.startActivity(
                MainActivity.newIntentForLogin(
                    it.requireContext(),
                    fmVersion
                ).also { intent ->
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // Casting to a nullable Serializable lets a null notification be stored as the
                    // extra.
                    intent.putExtra("billing_notification", billingNotification as Serializable?)
                }
            )
            it.requireActivity().finish()
        }
    }

    override fun sendGalleryIntent() {
        fragment?.let {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            it.startActivityForResult(Intent.createChooser(intent, ""), REQUEST_GALLERY_PICTURE)
        }
    }

    override fun dispatchTakePictureIntent() {
        fragment?.let {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(it.requireContext().packageManager) != null) {
                // If no camera app resolves, the request is skipped without notice, so no camera
                // result ever arrives.
                it.startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    override fun onTokenExpired() {
        fragment?.let {
            // The host activity must be a SingleFragmentActivity; otherwise this cast throws.
            UIHelper.logout(it.requireActivity() as SingleFragmentActivity, null)
        }
    }
}
