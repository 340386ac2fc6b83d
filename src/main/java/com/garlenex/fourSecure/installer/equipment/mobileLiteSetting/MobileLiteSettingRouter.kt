/*
 * Turns the presenter's navigation requests into activity launches from the hosting fragment: the
 * editor activity gets the panel data as a serializable extra and a request code, and manual SMS
 * opens the device's SMS app prefilled with number and text.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.mobileliteInfoEdit.MobileLiteInfoEditActivity
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.ui.base.BaseRouter

import java.io.Serializable

class MobileLiteSettingRouter(override var view: MobileLiteSettingContract.View?) :
    BaseRouter<MobileLiteSettingContract.View>(),
    MobileLiteSettingContract.Router {

    /**
     * Null when the view is not a Fragment, in which case both navigation methods do nothing.
     */
    private val fragment by lazy { view as? Fragment }


    override fun navigateToMobileLiteEdit(
        editAction: MobileLiteInfoEditActivity.EditAction,
        installerPanelData: InstallerPanelData
    ) {
        fragment?.let { fragment ->

            val intent = MobileLiteInfoEditActivity.newIntent(fragment.requireContext(), editAction)
            intent.putExtra("edit_data", installerPanelData as Serializable)
            fragment.startActivityForResult(intent, MobileLiteSettingActivity.REQUEST_CODE_EDIT)
        }
    }

    override fun navigateToSendSMS(phone: String, sms: String) {
        fragment?.let {
            val intent = Intent(Intent.ACTION_SENDTO);
            intent.data = Uri.parse("smsto:${phone}");
            intent.putExtra("sms_body", sms);
            intent.putExtra("exit_on_sent", true);
            // Launches only if some installed app handles the smsto intent; otherwise nothing
            // happens and no error is shown.
            if (intent.resolveActivity(it.requireActivity().packageManager) != null) {
                try {
                    it.startActivityForResult(intent, Constants.SEND_SMS_MANUALLY)
                } catch (e: ActivityNotFoundException) {
                    // A failed launch is only logged, so the user sees no message.
                    e.printStackTrace()
                }
            }
        }
    }

}
