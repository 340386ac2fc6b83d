/*
 * Builds JSON bodies for the portal's REST commands and sends them on behalf of one
 * CommandFragment, which is held only through a weak reference. Most public methods fill a
 * JSONObject and pass it to sendCommand, which calls the caller's onPreExecute and then hands the
 * command, GlobalInfo.sToken and the body to the fragment's sendRESTCommand. The two static-list
 * requests call sendRESTCommand themselves with m2mToken() in that slot. DELETE commands skip the
 * fragment and go through a single shared Volley queue that puts the token in a header. Results
 * come back through listener adapters that forward to the optional OnSendCommandListener.
 */
package com.garlenex.fourSecure.command

import android.content.Context
import android.net.http.AndroidHttpClient
import android.webkit.WebSettings

import com.android.billingclient.api.Purchase
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.command.HomePortalCommands.AUTH_EXTEND_GET
import com.garlenex.fourSecure.command.HomePortalCommands.BILLING_NOTIFICATION_CHECKED_POST
import com.garlenex.fourSecure.command.HomePortalCommands.BILLING_SUMMARY_GET
import com.garlenex.fourSecure.command.HomePortalCommands.BILLING_VERIFY_RECEIPT_POST
import com.garlenex.fourSecure.command.HomePortalCommands.DAHUA_ONLINE_GET
import com.garlenex.fourSecure.command.HomePortalCommands.DAHUA_REGISTER_POST
import com.garlenex.fourSecure.command.HomePortalCommands.DEVICE_HISTORY_GET
import com.garlenex.fourSecure.command.HomePortalCommands.DEVICE_THERMOSTAT
import com.garlenex.fourSecure.command.HomePortalCommands.EVENT_EVENT_POST
import com.garlenex.fourSecure.command.HomePortalCommands.GET_USER_MAIL_REPORT
import com.garlenex.fourSecure.command.HomePortalCommands.HIKVISION_EZVIZ_LIST_GET
import com.garlenex.fourSecure.command.HomePortalCommands.HIKVISION_EZVIZ_NAME_POST
import com.garlenex.fourSecure.command.HomePortalCommands.HIKVISION_REGISTER_DELETE
import com.garlenex.fourSecure.command.HomePortalCommands.HIKVISION_REGISTER_POST
import com.garlenex.fourSecure.command.HomePortalCommands.HIKVISION_USER_TOKEN_GET
import com.garlenex.fourSecure.command.HomePortalCommands.INSTALLER_MEDIA_REQUEST_PUT
import com.garlenex.fourSecure.command.HomePortalCommands.INSTALLER_PANEL_BACKUP
import com.garlenex.fourSecure.command.HomePortalCommands.INSTALLER_PANEL_DELETE
import com.garlenex.fourSecure.command.HomePortalCommands.IPCAM_DOOR_UNLOCK
import com.garlenex.fourSecure.command.HomePortalCommands.IPCAM_EXPORT_RECORD_VIDEO_POST
import com.garlenex.fourSecure.command.HomePortalCommands.IPCAM_KEY_POST
import com.garlenex.fourSecure.command.HomePortalCommands.PANEL_ACCOUNT_LIST
import com.garlenex.fourSecure.command.HomePortalCommands.PANEL_AREA
import com.garlenex.fourSecure.command.HomePortalCommands.PANEL_MODE_POST
import com.garlenex.fourSecure.command.HomePortalCommands.PANEL_TEST_SIREN
import com.garlenex.fourSecure.command.HomePortalCommands.PANEL_TRIGGER_POST
import com.garlenex.fourSecure.command.HomePortalCommands.REGISTER_EMAIL
import com.garlenex.fourSecure.command.HomePortalCommands.REPORT_PUSH_TOKEN_DELETE
import com.garlenex.fourSecure.command.HomePortalCommands.REPORT_PUSH_TOKEN_GET
import com.garlenex.fourSecure.command.HomePortalCommands.STATIC_BRPD_BIN_GET
import com.garlenex.fourSecure.command.HomePortalCommands.STATIC_COUNTRY_CODE_GET
import com.garlenex.fourSecure.command.HomePortalCommands.USER_PUSHED
import com.garlenex.fourSecure.command.HomePortalCommands.USER_REPORT
import com.garlenex.fourSecure.command.HomePortalCommands.USER_REPORT_SETTINGS
import com.garlenex.fourSecure.command.HomePortalCommands.VESTA_BIND_POST
import com.garlenex.fourSecure.command.HomePortalCommands.VESTA_UNBIND_DELETE
import com.garlenex.fourSecure.command.HomePortalCommands.WIFISETUP_LIST_GET
import com.garlenex.fourSecure.command.HomePortalCommands.commandPrefix
import com.garlenex.fourSecure.drawerMenu.notification.pushSetting.MobileInfoAdapter
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.register.Dealer
import com.garlenex.fourSecure.register.m2mToken
import com.garlenex.fourSecure.services.networking.http.OwnHttpClientStack
import com.garlenex.fourSecure.wifiSetup.WifiSetupFragment2_QRScan_Result

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every send path dereferences the weak reference with !!, so methods must be called while the
 * fragment is still reachable; once it has been collected, a call throws NullPointerException
 * before anything is sent.
 */
class ApiCommandSender(fragment: CommandFragment) {
	/**
	 * Callback contract for one request: onPreExecute runs synchronously on the calling thread
	 * before the request is handed off, and then one of the other two methods is called.
	 */
	interface OnSendCommandListener {
		fun onPreExecute()
		fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment)
		/**
		 * The command string is passed back so that one listener shared by several calls can tell
		 * which request failed.
		 */
		fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command:String)
	}
	
	/**
	 * Lazy, so the WeakReference wrapping the constructor's fragment is created on first use and
	 * then reused by every later call on this sender.
	 */
	private val mCommandFragmentWeakRef by lazy { WeakReference(fragment) }
	
	/**
	 * Adapts the VolleyResponseListener hook to the optional listener; with a null listener, only
	 * the base class's own handling runs.
	 */
	private class CommandResponseListener(fragment: CommandFragment, showProgressDialog: Boolean, private val onSendCommandListener: OnSendCommandListener?) : VolleyResponseListener(fragment, showProgressDialog) {
		override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
			onSendCommandListener?.onResponse(responseJsonObject, referencedFragment)
		}
	}
	
	/**
	 * Keeps the command name so it can be passed to both the base VolleyErrorListener and the
	 * caller's onErrorResponse.
	 */
	private class CommandErrorResponseListener(fragment: CommandFragment, showProgressDialog: Boolean, private val command: String, private val onSendCommandListener: OnSendCommandListener?) : VolleyErrorListener(fragment, showProgressDialog, command) {
		override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
			onSendCommandListener?.onErrorResponse(volleyError, referencedFragment, command)
		}
	}
	
	fun doGetUserReportSettings(showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		sendCommand(USER_REPORT_SETTINGS, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doGetUserReport(showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		sendCommand(USER_REPORT, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doGetUserMailReport(showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		sendCommand(GET_USER_MAIL_REPORT, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doGetPanelAccountList(showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		sendCommand(PANEL_ACCOUNT_LIST, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * extra_id is added only when non-null, so callers that omit it send just the mail field.
	 */
	fun doPostRegisterEmail(mail: String, extraId: String? = null, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("mail", mail)
		if (extraId != null)
			params.put("extra_id", extraId)
		sendCommand(REGISTER_EMAIL, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doPostUserPushed(pushLevel: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("level", pushLevel)
		sendCommand(USER_PUSHED, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doGetReportPushToken(showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		sendCommand(REPORT_PUSH_TOKEN_GET, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * Sends to the same USER_PUSHED command as doPostUserPushed, but the body carries voip_level
	 * instead of level.
	 */
	fun doSetVDPNotificationReportSettings(voipLevel: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("voip_level", voipLevel)
		sendCommand(USER_PUSHED, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * An empty panelMac (the default) leaves out the mac key entirely rather than sending an empty
	 * string.
	 */
	fun doGetBillingSummary(panelMac: String = "", showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		if (panelMac.isNotEmpty()) params.put("mac", panelMac)
		sendCommand(BILLING_SUMMARY_GET, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * Copies the Play Billing purchase fields into an android_data object. Only the first product
	 * id is sent, so the purchase must list at least one product; otherwise products[0] throws
	 * before anything is sent.
	 */
	fun doPostBillingVerifyReceipt(panelMac: String = "", purchase: Purchase, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		if (panelMac.isNotEmpty()) params.put("mac", panelMac)
		val jsonInfo = JSONObject()
		jsonInfo.put("orderId", purchase.orderId)
		jsonInfo.put("packageName", purchase.packageName)
		jsonInfo.put("productId", purchase.products[0])
		jsonInfo.put("purchaseTime", purchase.purchaseTime)
		jsonInfo.put("purchaseState", purchase.purchaseState)
		jsonInfo.put("purchaseToken", purchase.purchaseToken)
		jsonInfo.put("autoRenewing", purchase.isAutoRenewing)
		jsonInfo.put("acknowledged", purchase.isAcknowledged)
		params.put("android_data", jsonInfo)
		sendCommand(BILLING_VERIFY_RECEIPT_POST, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * The status is the enum's toString() form, and checked is passed through unchanged as a
	 * string.
	 */
	fun doPostBillingNotificationChecked(billingStatus: BillingData.BillingStatus, checked: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("status", billingStatus.toString())
		params.put("checked", checked)
		sendCommand(BILLING_NOTIFICATION_CHECKED_POST, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doPostIPCamExportRecordVideo(ipCamMac: String, beginTimeInUTC: String, videoLength: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("ipcam_mac", ipCamMac)
		params.put("begin_time_utc", beginTimeInUTC)
		// Caps the clip length at 30: "45" becomes "30", while "12" stays "12". A string that is
		// not an integer throws NumberFormatException here, before onPreExecute runs.
		val videoLengthInSecond = if(videoLength.toInt() > 30) "30" else videoLength
		params.put("length", videoLengthInSecond)
		
		sendCommand(IPCAM_EXPORT_RECORD_VIDEO_POST, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doPostIPCamKey(deviceID:String, key: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("device_id", deviceID)
		params.put("key", key)
		
		sendCommand(IPCAM_KEY_POST, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doPostIPCamDoorUnlock(ipCamMac: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("ipcam_mac", ipCamMac)
		
		sendCommand(IPCAM_DOOR_UNLOCK, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doBindVestaDevice(deviceID: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("device_id", deviceID)
		sendCommand(VESTA_BIND_POST, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * Only the presence of imouEntry matters; none of its fields are read. When it is non-null,
	 * the body also gets type "imou" and is_cloud_only "1".
	 */
	fun doRegisterDahuaDevice(imouEntry: WifiSetupFragment2_QRScan_Result.ImouEntry? = null, deviceID: String, scCode: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		imouEntry?.let {
			params.put("type", "imou")
			params.put("is_cloud_only", "1")
		}
		params.put("device_id", deviceID)
		params.put("code", scCode)
		sendCommand(DAHUA_REGISTER_POST, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doGetDahuaDeviceOnline(deviceID: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		// An empty deviceID sends an empty body instead of an empty device_id value.
		if (deviceID.isNotEmpty()) {
			params.put("device_id", deviceID)
		}
		sendCommand(DAHUA_ONLINE_GET, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doRegisterHikvisionDevice(deviceSerial: String, validateCode: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("deviceSerial", deviceSerial)
		params.put("validateCode", validateCode)
		sendCommand(HIKVISION_REGISTER_POST, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * Always sends without a progress dialog, whatever the caller is doing.
	 */
	fun doGetHikvisionUserToken(onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		sendCommand(HIKVISION_USER_TOKEN_GET, params, false, onSendCommandListener)
	}
	
	fun doGetEzvizDeviceList(showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		sendCommand(HIKVISION_EZVIZ_LIST_GET, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doPostEZVIZDeviceName(deviceSerial: String, deviceName: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("device_id", deviceSerial)
		params.put("name", deviceName)
		sendCommand(HIKVISION_EZVIZ_NAME_POST, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * Cannot go through sendCommand, because it passes m2mToken() where sendCommand passes
	 * GlobalInfo.sToken.
	 */
	@Throws(JSONException::class)
	fun doGetStaticCountryCode(showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val command = STATIC_COUNTRY_CODE_GET
		val uri = m2mToken()
		val params = JSONObject()
		params.put("language", Helper.getDefaultLanguage())
		params.put("dealer_id", Dealer.id)
		
		// Only the 4Secure and GX app types add a type field ("security" or "medical"); any other
		// app type sends just language and dealer_id.
		val type = when (AppType.current) {
			AppType._4Secure -> "security"
			AppType._GX -> "medical"
			else -> null
		}
		type?.let {
			params.put("type", it)
		}
		
		// Mirrors sendCommand: resolve the fragment, notify onPreExecute, then dispatch with the
		// same listener adapters.
		val fragment = mCommandFragmentWeakRef.get()!!
		onSendCommandListener?.onPreExecute()
		fragment.sendRESTCommand(command, uri, params, CommandResponseListener(fragment, showProgressDialog, onSendCommandListener), CommandErrorResponseListener(fragment, showProgressDialog, command, onSendCommandListener), showProgressDialog, null)
	}
	
	/**
	 * Same dispatch as doGetStaticCountryCode, with m2mToken() and an empty body.
	 */
	fun doGetStaticWifisetupList(showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val command = WIFISETUP_LIST_GET
		val uri = m2mToken()
		val params = JSONObject()
		
		val fragment = mCommandFragmentWeakRef.get()!!
		onSendCommandListener?.onPreExecute()
		fragment.sendRESTCommand(command, uri, params, CommandResponseListener(fragment, showProgressDialog, onSendCommandListener), CommandErrorResponseListener(fragment, showProgressDialog, command, onSendCommandListener), showProgressDialog, null)
	}
	
	/**
	 * The area number is sent as a string (area 2 becomes "2"), together with fixed resp, source
	 * and device_id values.
	 */
	fun doPostPanelTrigger(area: Int, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("area", area.toString())
		params.put("resp", "-1")
		params.put("source", "sos")
		params.put("device_id", "0")
		sendCommand(PANEL_TRIGGER_POST, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doPostEventEvent(
		userId: String? = null,
		password: String? = null,
		cid: String,
		deviceId: String,
		mac: String,
		latitude: Double? = null,
		longitude: Double? = null,
		timeInSecond: String,
		isSetDevelop: Boolean,
		seqNum: String? = null,
		showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		
		// Credentials are sent only as a pair; if either one is null, neither account nor password
		// is added.
		if (userId != null && password != null) {
			params.put("account", userId)
			params.put("password", password)
		}
		
		params.put("cid", cid)
		params.put("device_id", deviceId)
		params.put("mac", mac)
		
		// Latitude and longitude are put as JSON numbers and are left out independently when null,
		// while time stays a string.
		latitude?.let {
			params.put("latitude", it)
		}
		longitude?.let {
			params.put("longitude", it)
		}
		params.put("time", timeInSecond)
		
		// A false isSetDevelop omits the key rather than sending "0".
		if (isSetDevelop) {
			params.put("develop", "1")
		}
		
		seqNum?.let {
			params.put("seq_num", it)
		}
		
		sendCommand(EVENT_EVENT_POST, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * Android's JSONObject.put removes the key when the value is null, so a null area, mode or
	 * pincode is simply absent from the body.
	 */
	fun doPostChangeMode(area: String? = null, mode: String? = null, pincode: String? = null, format: String? = null, bypass: Boolean? = null, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("area", area)
		params.put("mode", mode)
		params.put("pincode", pincode)
		
		format?.let {
			params.put("format", it)
		}
		// Only bypass == true adds bypass "1"; false and null both leave the key out.
		bypass?.let {
			if (it) {
				params.put("bypass", "1")
			}
		}
		sendCommand(PANEL_MODE_POST, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doPostTestSiren(showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		sendCommand(PANEL_TEST_SIREN, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * The caller builds the whole thermostat body, and it is forwarded unchanged.
	 */
	fun doPostRadiatorControl(params: JSONObject, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		sendCommand(DEVICE_THERMOSTAT, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doPostPanelBackup(deviceMac: String, method: String? = null, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("mac", deviceMac)
		
		method?.let {
			params.put("method", it)
		}
		sendCommand(INSTALLER_PANEL_BACKUP, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * As in doPostChangeMode, a null userId or mediaRequest drops that key from the body.
	 */
	fun doPutMediaRequest(userId: String?, mediaRequest: String?, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		params.put("userID", userId)
		params.put("mediaRequest", mediaRequest)
		sendCommand(INSTALLER_MEDIA_REQUEST_PUT, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doGetStaticBRPDBin(deviceMac: String, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		// Dealer group and id come from the Dealer object, not from the caller, so they reflect
		// whatever Dealer holds at call time.
		params.put("dealer_group", Dealer.groupId)
		params.put("dealer_id", Dealer.id)
		params.put("mac", deviceMac)
		
		sendCommand(STATIC_BRPD_BIN_GET, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doGetAuthExtend(showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		sendCommand(AUTH_EXTEND_GET, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * The caller supplies the full history query body, and it is forwarded unchanged.
	 */
	fun doGetDeviceHistory(params: JSONObject, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		sendCommand(DEVICE_HISTORY_GET, params, showProgressDialog, onSendCommandListener)
	}
	
	fun doGetPanelArea(showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener? = null) {
		val params = JSONObject()
		sendCommand(PANEL_AREA, params, showProgressDialog, onSendCommandListener)
	}
	
	/**
	 * Sends a DELETE with a JSON body through the shared queue instead of the fragment. The shape
	 * of the body depends on command. REPORT_PUSH_TOKEN_DELETE expects MobileInfo elements. The
	 * other recognised commands read only selection[0] as a String, so an empty list throws
	 * IndexOutOfBoundsException and extra elements are ignored. An unrecognised command sends an
	 * empty body.
	 */
	fun <T> doDeleteCommand(command: String, selection: ArrayList<T>, isIMEI: Boolean? = false, onSendCommandListener: OnSendCommandListener? = null) {
		val fragment = mCommandFragmentWeakRef.get()!!
		val context = fragment.requireContext()
		val queue = createRequestQueue(context)
		val params = JSONObject()
		
		if (command == REPORT_PUSH_TOKEN_DELETE) {
			val apns = JSONArray()
			val fcm = JSONArray()
			// Each element is cast to MobileInfo, so a list of any other type throws
			// ClassCastException here.
			val selectionInfo = selection.map { it as MobileInfoAdapter.MobileInfo }
			// Entries are split by tableType: an apns row with id 5 and an fcm row with id 9 give
			// {"apns":[5],"fcm":[9]}. Rows of any other type are skipped, and both arrays are sent
			// even when empty.
			selectionInfo.forEach {
				when (it.tableType) {
					"apns" -> {
						apns.put(it.tableId)
					}
					"fcm" -> {
						fcm.put(it.tableId)
					}
				}
			}
			params.put("apns", apns)
			params.put("fcm", fcm)
		} else if (command == INSTALLER_PANEL_DELETE) {
			// isIMEI is nullable; null is treated like false, so the value is sent as mac.
			if (isIMEI == true) {	// imei
				params.put("imei", selection[0] as String)
			} else {	// mac
				params.put("mac", selection[0] as String)
			}
		} else if (command == HIKVISION_REGISTER_DELETE) {
			params.put("deviceSerial", selection[0] as String)
		} else if (command == VESTA_UNBIND_DELETE) {
			params.put("device_id", selection[0] as String)
		}
		// The full URL is formed by prepending commandPrefix, since this request does not pass
		// through the fragment's sendRESTCommand.
		val cmd = commandPrefix + command
		// DELETE request with a JSON body, authenticated through the token header
		val jsonObjectRequest = object : JsonObjectRequest(
			Method.DELETE, cmd, params,
			CommandResponseListener(fragment, showProgressDialog = false, onSendCommandListener),
			CommandErrorResponseListener(fragment, showProgressDialog = false, command, onSendCommandListener)
		) {
			// The token is read from GlobalInfo.sToken each time Volley asks for headers, not
			// captured when the request is built.
			override fun getHeaders(): Map<String, String> {
				var headers = HashMap<String, String>()
				headers["token"] = GlobalInfo.sToken
				return headers
			}
		}
		// Same order as sendCommand: the listener hears onPreExecute before the request is queued,
		// and delete requests never show a progress dialog.
		onSendCommandListener?.onPreExecute()
		queue.add(jsonObjectRequest)
	}
	
	companion object {
		/**
		 * Shared by every ApiCommandSender instance; it stays null until the first delete call
		 * creates it in createRequestQueue.
		 */
		private var sDeleteRequestQueue: RequestQueue? = null
	}
	
	/**
	 * One queue with its own HTTP client is created on the first delete call and reused after
	 * that. The user agent is the platform WebView default for the application context.
	 */
	private fun createRequestQueue(context: Context): RequestQueue {
		// Locks on the companion object, and the null check sits inside the lock, so concurrent
		// first calls still build only one queue.
		synchronized(ApiCommandSender) {
			sDeleteRequestQueue?.let { return it }
			// The queue outlives any single fragment, so it is built from the application context
			// rather than the fragment's Activity context.
			val appContext = context.applicationContext
			val userAgent = WebSettings.getDefaultUserAgent(appContext)
			val httpClient = AndroidHttpClient.newInstance(userAgent)
			val requestQueue = Volley.newRequestQueue(appContext, OwnHttpClientStack(httpClient))
			sDeleteRequestQueue = requestQueue
			return requestQueue
		}
	}
	
	/**
	 * The common path for most commands: resolve the fragment, notify onPreExecute, then send with
	 * the session token and wrap the optional listener in both response and error adapters.
	 */
	private fun sendCommand(command: String, params: JSONObject, showProgressDialog: Boolean, onSendCommandListener: OnSendCommandListener?) {
		val fragment = mCommandFragmentWeakRef.get()!!
		onSendCommandListener?.onPreExecute()
		fragment.sendRESTCommand(command, GlobalInfo.sToken, params, CommandResponseListener(fragment, showProgressDialog, onSendCommandListener), CommandErrorResponseListener(fragment, showProgressDialog, command, onSendCommandListener), showProgressDialog, null)
	}
}
