/*
 * Sends ONVIF camera learning requests through a CommandFragment held by weak reference, and does
 * nothing if that fragment has been released. doPostOnvifLearning builds a JSON body whose mode is
 * start, stop or add; for add it also fills in the camera's credentials, ip and id.
 * doGetOnvifLearningList sends an empty body. Both call onPreExecute on the optional listener
 * before sending with the global token. Volley listener subclasses bound to the fragment then
 * forward the response or error to that listener.
 */
package com.garlenex.fourSecure.helpers

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.models.OnvifCamLearningInfo

import java.lang.ref.WeakReference

import org.json.JSONObject

object LearningUtils {
    enum class PanelOperation {
        START_LEARNING,

        STOP_LEARNING,

        /**
         * request parameters:
         * 1. mode("add")
         * 2. username
         * 3. password
         * 4. ip
         * 5. id
         */
        ADD_DEVICE
    }

    /**
     * interface
     * operation: the type is PanelOperation,(START_LEARNING: 启动学习模式, STOP_LEARNING: 停止学习模式，ADD_DEVICE: 添加设备)
     */
    fun doPostOnvifLearning(fragmentWeakRef: WeakReference<CommandFragment>,
                            operation: PanelOperation, showProgressDialog: Boolean = true,
                            onvifCamLearningInfo: OnvifCamLearningInfo? = null, listener: ApiCommandSender.OnSendCommandListener? = null) {
        // The fragment is resolved once here. If it has been collected, no request is sent and the
        // listener is never called.
        fragmentWeakRef.get()?.let {
            val requestObjectStr = HomePortalCommands.ONVIF_LEARNING_POST
            val jsonObject = JSONObject()
            when(operation) {
                //start onvif learning, jsonObject = {"mode":"start"}
                PanelOperation.START_LEARNING -> jsonObject.put("mode", "start")
                //stop onvif learning, jsonObject = {"mode":"stop"}
                PanelOperation.STOP_LEARNING -> jsonObject.put("mode", "stop")
                //add onvif device, jsonObject = {"mode":"add", "username":"xxx", "password":"xxx", "ip":"xxx", "id":"cameraId"}
                PanelOperation.ADD_DEVICE -> {
                    jsonObject.put("mode", "add")
                    // Without info or a user, the value is null, and JSONObject.put with null
                    // removes the key. So username and password are left out of the body, while ip
                    // and id below fall back to empty strings.
                    jsonObject.put("username", onvifCamLearningInfo?.user?.account)
                    jsonObject.put("password", onvifCamLearningInfo?.user?.password)
                    val camIP = onvifCamLearningInfo?.ip?:""
                    jsonObject.put("ip", camIP)
                    val camID = onvifCamLearningInfo?.id?:""
                    jsonObject.put("id", camID)
                }
            }

            // Runs before sendRESTCommand is called, so any listener preparation happens before
            // the request is sent.
            listener?.onPreExecute()
            // The same showProgressDialog flag goes to both listener objects and to the send call,
            // so one choice governs the dialog for the whole request.
            it.sendRESTCommand(requestObjectStr, GlobalInfo.sToken, jsonObject,
                object : VolleyResponseListener(it, showProgressDialog) {
                    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        listener?.onResponse(responseJsonObject, referencedFragment)
                    }
                },
                object : VolleyErrorListener(it, showProgressDialog, requestObjectStr) {
                    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                        // The request name is passed back so a listener shared by several commands
                        // can tell which one failed.
                        listener?.onErrorResponse(volleyError, referencedFragment, requestObjectStr)
                    }
                }, showProgressDialog, null)
        }
    }

    fun doGetOnvifLearningList(fragmentWeakRef: WeakReference<CommandFragment>, listener: ApiCommandSender.OnSendCommandListener? = null) {
        fragmentWeakRef.get()?.let {
            val requestObjectStr = HomePortalCommands.ONVIF_LEARNING_LIST_GET
            // The list query carries no parameters, so an empty JSON body is sent.
            val jsonObject = JSONObject()

            listener?.onPreExecute()
            it.sendRESTCommand(requestObjectStr, GlobalInfo.sToken, jsonObject,
                object : VolleyResponseListener(it, false) {
                    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        listener?.onResponse(responseJsonObject, referencedFragment)
                    }
                },
                object : VolleyErrorListener(it, false, requestObjectStr) {
                    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                        listener?.onErrorResponse(volleyError, referencedFragment, requestObjectStr)
                    }
                }, false, null)
        }
    }
}
