/*
 * Turns presenter navigation into Android actions on the fragment that hosts the view. It opens
 * the SMS app with a prefilled message, swaps in the success fragment, or finishes the activity to
 * leave. If the view is not a Fragment, the SMS and exit calls do nothing.
 */
package com.garlenex.fourSecure.installer.equipment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.installer.register.RegisterInstallerSuccessFragment
import com.garlenex.fourSecure.ui.base.BaseRouter

class AddMobileLiteRouter(override var view: AddMobileLiteContract.View?) : BaseRouter<AddMobileLiteContract.View>(), AddMobileLiteContract.Router {
	/**
	 * The view is cast to a Fragment once, on first use. A view assigned later is not seen here.
	 */
	private val fragment by lazy { this.view as? Fragment }

	override fun navigateToSendSMS(
		phone: String,
		sms: String
	) {
		fragment?.also { fragment ->
			val intent =
				Intent(Intent.ACTION_SENDTO).apply {
					// The smsto URI sets the recipient, and "sms_body" prefills the text.
					// "exit_on_sent" asks the SMS app to return here once the message is sent.
					data = Uri.parse("smsto:$phone")
					putExtra("sms_body", sms)
					putExtra("exit_on_sent", true)
				}
			// If no activity handles ACTION_SENDTO, nothing happens. The catch block covers a
			// handler that disappears between the check and the start.
			if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {

				try {
					// request code for the manual SMS activation
					fragment.startActivityForResult(
						intent,
						Constants.SEND_SMS_MANUALLY
					)
				}
				catch (e: ActivityNotFoundException) {
					e.printStackTrace()
				}
			}
		}
	}

	override fun navigateToSuccessPage() {
		val fragment = RegisterInstallerSuccessFragment()
		// The shared installer success page is reused with its description hidden.
		fragment.isShowDescription = false
		UIHelper.replaceFragmentWithAnimationNext(this.fragment?.requireActivity() as SingleFragmentActivity, fragment, fragment.javaClass.name)

	}

	override fun navigateToEquipmentList() {
		// Finishing the hosting activity returns the user to the screen that launched it.
		this.fragment?.requireActivity()?.finish()
	}
}
