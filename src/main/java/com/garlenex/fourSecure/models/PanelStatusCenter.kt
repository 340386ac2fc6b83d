/*
 * Holds a Panel whose mPanelGSM field is filled from the data.gsm_rssi value of a PANEL_STATUS
 * reply, kept in a lazily created singleton. The fragment overload of requestDataUpdate sends the
 * command with the global token. Its response listener checks the reply, parses it through
 * getInstace() and reports success. Its error listener only logs and reports failure. The caller's
 * listener is held through a weak reference, so a collected listener receives nothing.
 */
package com.garlenex.fourSecure.models

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.DataCenter.DataService
import com.garlenex.fourSecure.models.DataCenter.OnDataCenterUpdatedListener
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

internal class PanelStatusCenter private constructor() : DataService {
    /**
     * Parsing writes mPanelGSM into this object in place, so anyone holding the same Panel sees
     * the new value.
     */
    var panel: Panel = Panel()

    /**
     * Clearing the singleton drops this Panel, and the next getInstace() builds a new center with
     * a fresh Panel.
     */
    @Synchronized
    override fun invalidateInstance() {
        sDevicesCenter = null
    }

    override fun requestDataUpdate(
        parameters: JSONObject?,
        fragment: CommandFragment,
        listener: OnDataCenterUpdatedListener,
        showWaitingWindow: Boolean
    ) {
        // Null parameters become an empty JSON object, so the command always carries a body.
        val updateParameters = parameters ?: JSONObject()
        val listenerWeakReference = WeakReference(listener)
        fragment.sendRESTCommand(
            HomePortalCommands.PANEL_STATUS,
            GlobalInfo.sToken,
            updateParameters,
            PanelStatusResponseListener(fragment, showWaitingWindow, listenerWeakReference),
            PanelStatusErrorListener(
                fragment,
                showWaitingWindow,
                listenerWeakReference,
                HomePortalCommands.PANEL_STATUS
            ),
            showWaitingWindow,
            null
        )
    }

    override fun requestDataUpdate(params: JSONObject?, listener: OnDataCenterUpdatedListener) {

    }

    /**
     * For example, {"data":{"gsm_rssi":"-71"}} sets mPanelGSM to "-71" and returns true. If "data"
     * is missing or not an object, or gsm_rssi is absent, the JSONException is logged, false is
     * returned and mPanelGSM keeps its old value.
     */
    private fun updateModesFromJsonResponse(responseJsonObject: JSONObject): Boolean {
        try {
            panel.mPanelGSM = responseJsonObject.getJSONObject("data").getString("gsm_rssi")
            return true
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
        return false
    }

    // region Instance
    private class PanelStatusResponseListener(
        outerclass: CommandFragment, mShowProgressDialog: Boolean,
        var listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>
    ) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            // A failed server check skips parsing and reports failure. A failed parse, by
            // contrast, makes no callback at all.
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                // The nested class holds no link to the center, so it updates the current
                // singleton through getInstace().
                if (getInstace().updateModesFromJsonResponse(responseJsonObject)) {
                    listenerWeakReference.get()?.onDataUpdatedSuccessful()
                }
            } else {
                listenerWeakReference.get()?.onDataUpdatedFailed()
            }
        }
    }

    private class PanelStatusErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>,
        mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        var listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>

        init {
            this.listenerWeakReference = listenerWeakReference
        }

        /**
         * Unlike the online center, no status code is inspected here. Every error is logged and
         * reported as a failure.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            LogUtils.v("climax.4secure", "[Panel Status Center] volley error: " + volleyError.message)
            listenerWeakReference.get()?.onDataUpdatedFailed()
        }
    }
    // endregion

    companion object {
        /**
         * Null until the first getInstace() call, and null again after invalidateInstance().
         */
        private var sDevicesCenter: PanelStatusCenter? = null

        /**
         * Synchronized on the companion so that concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstace(): PanelStatusCenter {
            if (sDevicesCenter == null) {
                sDevicesCenter = PanelStatusCenter()
            }
            return sDevicesCenter!!
        }
    }
}
