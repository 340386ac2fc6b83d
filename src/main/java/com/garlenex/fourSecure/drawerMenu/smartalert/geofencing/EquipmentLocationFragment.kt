/*
 * Shows the geofencing equipment-location page in a web view and reacts to broadcast actions
 * coming from that page. onCreateView registers the receiver, builds a loading dialog and wires
 * the web view client and JavaScript bridge. It then loads the token URL if the repository returns
 * one. onDestroyView dismisses the dialog and unregisters the receiver. The receiver maps each
 * intent action to an RWDActions object: done-loading hides the dialog, and back-to-home sets
 * RESULT_OK and finishes the activity.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.geofencing

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.haTab.HAWebViewClient
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.ui.RWDWebView

class EquipmentLocationFragment : BaseFragment() {
	private val TAG = javaClass.simpleName

	private lateinit var loadingDialog: ProgressDialog
	private lateinit var equipmentLocationWebView: RWDWebView

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Register broadcast receiver to handle web view related stuff
		requireActivity().registerReceiverCompat(broadcastReceiver, RWDActions.getIntentFilter())

		val view = inflater.inflate(R.layout.fragment_equipment_location, container, false)

		loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
			setMessage(getString(R.string.v2_mg_loading))
			setCancelable(true)
			// The back key can cancel the dialog, but touches outside it cannot.
			setCanceledOnTouchOutside(false)
		}
		initEquipmentLocationWebView(view)
		val urlInfo = UrlRepository.getUrlInfo(UrlFunction.GEOFENCING)
		// When there is no URL for GEOFENCING, nothing loads and no dialog is shown.
		if (urlInfo != null) {
			showLoadingDialog()
			equipmentLocationWebView.loadUrl(urlInfo.tokenUrl)
		}
		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()

		dismissLoadingDialog()
		requireActivity().unregisterReceiver(broadcastReceiver)
	}

	private fun initEquipmentLocationWebView(containerView: View) {
		equipmentLocationWebView = containerView.findViewById(R.id.geo_fence_equipment_location_web_view) as RWDWebView

		equipmentLocationWebView.webViewClient = HAWebViewClient(requireContext()).apply {
			handleHttpError {
				// Go back if an HTTP error is encountered
				dismissLoadingDialog()
				// Leaving through back sets no result, unlike the back-to-home broadcast.
				requireActivity().onBackPressed()
			}
		}
		// Page scripts reach the bridge object under the name JSInterface.
		equipmentLocationWebView.addJavascriptInterface(JSInterface(requireActivity() as SingleFragmentActivity, requireContext()), "JSInterface")
	}

	private fun showLoadingDialog() {
		loadingDialog.show()
	}

	private fun dismissLoadingDialog() {
		loadingDialog.dismiss()
	}

	// Broadcast receiver to handle web view related stuff
	private val broadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			intent?.let {
				// An intent with no action returns from onReceive at once. An unknown action maps
				// to null and falls into the empty branch.
				val action = RWDActions.from(it.action ?: return)

				when (action) {
					RWDActions.RWDDoneLoading -> {
						dismissLoadingDialog()
					}
					RWDActions.RWDBackToGeofencingHome -> {
						requireActivity().run {
							// RESULT_OK lets the launching screen tell this return apart from the
							// back-key or HTTP-error exits.
							setResult(Activity.RESULT_OK)
							finish()
						}
					}
					null -> {}
				}
			}
		}
	}

	/**
	 * Each object holds one broadcast action string. from and getIntentFilter must list the same
	 * objects: an action missing from the filter is never delivered, and one missing from from is
	 * ignored.
	 */
	private sealed class RWDActions(val action: String) {
		object RWDDoneLoading : RWDActions("done_loading")
		object RWDBackToGeofencingHome : RWDActions("back_to_geofencing_home")

		companion object {
			fun from(action: String) : RWDActions? {
				return when (action) {
					RWDDoneLoading.action -> RWDDoneLoading
					RWDBackToGeofencingHome.action -> RWDBackToGeofencingHome
					else -> null
				}
			}

			fun getIntentFilter() : IntentFilter {
				return IntentFilter().apply {
					addAction(RWDDoneLoading.action)
					addAction(RWDBackToGeofencingHome.action)
				}
			}
		}
	}

	companion object {
		fun newInstance() = EquipmentLocationFragment()
	}
}
