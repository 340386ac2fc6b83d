/*
 * Fetches the panel's area modes with the PANEL_MODE command and stores them in the Panel of the
 * shared PanelCenter instance. One entry point sends through a CommandFragment, which can show a
 * waiting window. The other sends through a new Command with no fragment. Each request pairs a
 * response listener with an error listener, and both hold the caller's listener only weakly.
 * Successful responses go through updateModesFromJsonResponse, which rebuilds mAreaModes on
 * whatever instance `instace` returns when the response arrives. invalidateInstance drops the
 * singleton, so the next access starts again with an empty Panel.
 */
package com.garlenex.fourSecure.models

import com.android.volley.Response
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.Command
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

class PanelCenter private constructor() : DataCenter.DataService {

    var panel = Panel()

    /**
     * Only clears the cached reference; code already holding the old PanelCenter keeps its old
     * Panel, and the next read of instace creates a new one.
     */
    @Synchronized
    override fun invalidateInstance() {
        sDevicesCenter = null
    }

    override fun requestDataUpdate(params: JSONObject?, fragment: CommandFragment, listener: DataCenter.OnDataCenterUpdatedListener, showWaitingWindow: Boolean) {
        // A null params becomes an empty JSON object, so the command always gets a body.
        val parameter = params ?: JSONObject()
        // Held weakly so a pending request does not keep the listener alive; if the listener has
        // been collected, the result is still stored but no callback fires.
        val listenerWeakReference = WeakReference(listener)

        fragment.sendRESTCommand(
            HomePortalCommands.PANEL_MODE,
            GlobalInfo.sToken,
            parameter,
            PanelModeResponseListener(fragment, showWaitingWindow, listenerWeakReference),
            PanelModeErrorListener(fragment, showWaitingWindow, listenerWeakReference, HomePortalCommands.PANEL_MODE),
            showWaitingWindow,
            null
        )
    }

    override fun requestDataUpdate(params: JSONObject?, listener: DataCenter.OnDataCenterUpdatedListener) {
        val command = Command()

        val parameter = params ?: JSONObject()
        val listenerWeakReference = WeakReference(listener)

        command.sendCommand(
            HomePortalCommands.PANEL_MODE,
            GlobalInfo.sToken,
            parameter,
            NoFragmentPanelModeResponseListener(listenerWeakReference),
            NoFragmentPanelModeErrorListener(listenerWeakReference),
            null
        )
    }

    private class PanelModeResponseListener(fragment: CommandFragment, showProgressDialog: Boolean,
                                            var listenerWeakReference: WeakReference<DataCenter.OnDataCenterUpdatedListener>)
        : VolleyResponseListener(fragment, showProgressDialog) {

        override fun onResponseExecute(responseJsonObject: JSONObject, fragment: CommandFragment) {
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                // Writes into the current singleton, not necessarily this request's sender. If the
                // server check passes but parsing returns false, neither success nor failure is
                // reported.
                val isUpdated = instace.updateModesFromJsonResponse(responseJsonObject)
                if (isUpdated) {
                    val listener = listenerWeakReference.get()
                    listener?.onDataUpdatedSuccessful()
                }
            } else {
                val listener = listenerWeakReference.get()
                listener?.onDataUpdatedFailed()
            }
        }
    }

    /**
     * Same handling as PanelModeResponseListener, but as a plain Volley listener with no fragment,
     * so no progress dialog is involved.
     */
    private class NoFragmentPanelModeResponseListener(var listenerWeakReference: WeakReference<DataCenter.OnDataCenterUpdatedListener>) : Response.Listener<JSONObject> {
        override fun onResponse(responseJsonObject: JSONObject) {
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                val isUpdated = instace.updateModesFromJsonResponse(responseJsonObject)
                if (isUpdated) {
                    val listener = listenerWeakReference.get()
                    listener?.onDataUpdatedSuccessful()
                }
            } else {
                val listener = listenerWeakReference.get()
                listener?.onDataUpdatedFailed()
            }
        }
    }

    private class PanelModeErrorListener(fragment: CommandFragment, showProgressDialog: Boolean,
                                         var listenerWeakReference: WeakReference<DataCenter.OnDataCenterUpdatedListener>, commandName: String)
        : VolleyErrorListener(fragment, showProgressDialog, commandName) {

        /**
         * Logs the Volley message, then reports failure; no panel data is changed.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            LogUtils.v("climax.4secure", "[Panel Center] get panel cycle error: " + volleyError.message)
            val listener = listenerWeakReference.get()
            listener?.onDataUpdatedFailed()
        }
    }

    private class NoFragmentPanelModeErrorListener(var listenerWeakReference: WeakReference<DataCenter.OnDataCenterUpdatedListener>) : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            // The error may be null; the safe call then puts the text "null" into the log line.
            LogUtils.v("climax.4secure", "[Panel Center] get panel cycle error: " + error?.message)
            val listener = listenerWeakReference.get()
            listener?.onDataUpdatedFailed()
        }
    }

    /**
     * Returns true only when a "data" array was read and every element was added.
     */
    private fun updateModesFromJsonResponse(resultJson: JSONObject): Boolean {

        // A missing or non-array "data" throws JSONException here, so false is returned with
        // mAreaModes untouched.
        val dataJsonArray = try {
            resultJson.getJSONArray("data")
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
            return false
        }

        if (dataJsonArray != null) {
            try {
                // Cleared before parsing, so an empty array leaves no areas and still returns
                // true.
                panel.mAreaModes.clear()
                var i = 0
                val count = dataJsonArray.length()
                while (i < count) {
                    val modeJsonObject = dataJsonArray.get(i) as JSONObject
                    // Missing "area", "area_name" or "privilege" become empty strings, so such an
                    // entry never passes the privilege == "1" filter. A missing "mode" becomes
                    // "disarm", which equals Panel.DISARM and counts as disarmed in isAllDisarm. A
                    // missing "burglar" is false.
                    panel.mAreaModes.add(Panel.PanelStatus(
                        modeJsonObject.optString("area"),
                        modeJsonObject.optString("mode", "disarm"),
                        modeJsonObject.optBoolean("burglar"),
                        modeJsonObject.optString("area_name"),
                        modeJsonObject.optString("privilege")
                    ))
                    i++
                }
                return true
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
                return false
            }

        } else {
            return false
        }
    }

    companion object {
        /**
         * Returns the same lazily created instance as instace.
         */
        @JvmName("getInstaceFunction") fun getInstace(): PanelCenter = instace // the call form callers use

        private var sDevicesCenter: PanelCenter? = null

        val instace: PanelCenter
            /**
             * Lock on the companion getter, so concurrent first reads create only one PanelCenter.
             */
            @Synchronized get() {
                if (sDevicesCenter == null) {
                    sDevicesCenter = PanelCenter()
                }
                return sDevicesCenter as PanelCenter
            }
    }
}
