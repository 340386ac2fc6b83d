package com.garlenex.fourSecure.mainfragment

import android.content.Intent
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.smartalert.GeofenceSettingData
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.cam.VestaCamResponse
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.builder.CodeDialog
import com.google.gson.Gson
import java.io.Serializable
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject

@Suppress("DEPRECATION")
class MainFragment : CommandFragment() {

    /**
     * Ignores every callback, so sending with it has no visible effect.
     */
    protected class BillingHintCommandListener : ApiCommandSender.OnSendCommandListener {
        override fun onPreExecute() {}
        override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {}
        override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {}
    }


    fun createDrawer() {
        // Throws if DrawerUtil has no instance.
        DrawerUtil.getInstance()!!.drawer(requireActivity(), modeChangeListener)
    }

    private fun createTabLayout() {
        // Tab layout setup must run on the UI thread, and this may be reached from a network
        // callback.
        requireActivity().runOnUiThread {
            TabLayoutMediatorFactory
                .create(requireActivity() as MainActivity?)
                .initTabLayoutMediator()
        }
    }

    private class DeviceStatusPollingTimerTask : TimerTask() {
        override fun run() {
            // Runs on the Timer's own thread; a failed ping is only printed and the next run still
            // fires.
            DefaultServerApiNetworkService.doPostPanelDoProgram(
                "ping") {
                    result -> when (result) {
                        is Result.Success -> {}
                        is Result.Failure -> {
                            result.exception.printStackTrace()
                        }
                }
            }
        }
    }

    private inner class PanelInfoListener(showLoading: Boolean) : VolleyResponseListener(this@MainFragment, showLoading) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                // Converted to String because sPinCodeMaximum is stored as text.
                val defaultPincode = FlavorFactory.getFlavorInstance().pincodeDigits().toString()

                val jsonObject = responseJsonObject.getJSONObject("data")
                GlobalInfo.sPanelNameLiveData.value = jsonObject.optString("name", "")

                // Falls back to the flavor's PIN code length when the panel does not report one.
                GlobalInfo.sPinCodeMaximum = jsonObject.optString("user_code_length", defaultPincode)

                // Multi-area change mode stays off unless the panel explicitly reports it.
                GlobalInfo.sMultiAreaChangeMode = jsonObject.optBoolean("kp_multi_area", false)
                updatePanelNameUI()
            }
        }
    }

    private class PanelInfoErrorListener(
        fragment: MainFragment,
        showLoading: Boolean,
        errorMessage: String
    ) : VolleyErrorListener(fragment, showLoading, errorMessage) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {}
    }

    private inner class GeofencingSettingListener(showLoading: Boolean) : VolleyResponseListener(this@MainFragment, showLoading) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                try {
                    val data = responseJsonObject.getJSONObject("data")
                    var geofencesSetting = getGeoSetting(data)
                    // A missing geofence setting is replaced by an empty default ("0" values and
                    // empty lists), so the handler never receives null.
                    if (geofencesSetting == null) {
                        geofencesSetting = GeofenceSettingData(
                            "0",
                            ArrayList<String>(),
                            "0",
                            ArrayList<String>(),
                            "0"
                        )
                    }
                    MainActivity.addGeofencesHandler(geofencesSetting)
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
            }
        }
    }

    private class GeofencingSettingErrorListener(
        fragment: MainFragment,
        showLoading: Boolean,
        errorMessage: String
    ) : VolleyErrorListener(fragment, showLoading, errorMessage) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        }
    }

    private inner class VoucherLevelListener(showLoading: Boolean) : VolleyResponseListener(this@MainFragment, showLoading) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject) && responseJsonObject.has("data")) {
                val jsonPath = responseJsonObject.getJSONObject("data")
                // Drawer, tabs and polling are built only once a level arrives, so a reply without
                // "level" leaves them unbuilt.
                if (jsonPath.has("level")) {
                    GlobalInfo.sServicePlanLevel = jsonPath.getString("level")
                    createDrawer()
                    createTabLayout()
                    startPolling()
                }
            }
        }
    }

    private inner class VoucherLevelErrorListener(showLoading: Boolean, errorMessage: String) :
        VolleyErrorListener(this@MainFragment, showLoading, errorMessage) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // Only errors that carry a response body are handled; errors with no body show
            // nothing.
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                val errorData = volleyError.networkResponse.data
                val errorString = String(errorData, Charsets.UTF_8)
                val gson = Gson()
                val errorMap = gson.fromJson(errorString, Map::class.java)

                if (errorMap != null && errorMap.containsKey("code") && errorMap.containsKey("message")) {
                    // Both fields must arrive as JSON strings, because a Gson-parsed number is not
                    // a String and the cast would throw.
                    val errorCode = errorMap["code"] as String
                    val message = errorMap["message"] as String

                    // Code "030" still shows the server message, then builds the drawer and tabs
                    // and starts polling, just as a successful level response does. Any other code
                    // only shows the message.
                    if (errorCode == "030") {
                        // 处理 code 为 030 的情况
                        UIHelper.showToast(message)
                        createDrawer()
                        createTabLayout()
                        startPolling()
                    } else {
                        UIHelper.showToast(message)
                    }
                }
            }
        }
    }

    protected fun startPolling() {
        cyclicCmdTimer = Timer()
        // Panels with sPanelVersion below 10 poll through PongLiteTimerTask on its own delay and
        // interval; all others post the "ping" program command.
        if (sPanelVersion < 10) {
            cyclicCmdTimer!!.schedule(PongLiteTimerTask(), POLLING_DELAY_PONG_LITE, POLLING_INTERVAL_PONG_LITE)
        } else {
            cyclicCmdTimer!!.schedule(DeviceStatusPollingTimerTask(), POLLING_DELAY_CYCLIC_CMD, POLLING_INTERVAL)
        }
    }

    private suspend fun initVestaCamSdk(data: VestaCamResponse) {
        // The SDK is initialised before devices are fetched; the outcome is only logged, so a
        // failure does not stop the fragment.
        VestaCamSDKManager.instance.initSDK(requireContext())
        VestaCamSDKManager.instance.initializeAndGetDevices(
            requireContext(),
            data.data
        ) { result: kotlin.Result<*> ->
            if (result.isSuccess) {
                LogUtils.d("Vesta Cam", "Vesta Cam SDK initialized")
            } else {
                LogUtils.d("Vesta Cam", "Vesta Cam SDK initialization failed")
            }
        }
    }

    private inner class ConfirmPasswordListener(private val newIntent: Intent) : CodeDialog.Builder.OnValidateCodeListener {
        override fun onSuccess(authChangeRolePostResponse: AuthChangeRolePostResponse?) {
            // A null response is stored as a null extra and the activity still starts.
            newIntent.putExtra("change_role_data", authChangeRolePostResponse as Serializable?)
            startNewActivity(false, newIntent)
        }

        override fun onFailure(messageContent: String) {
            UIHelper.showToast(messageContent)
        }
    }
}
