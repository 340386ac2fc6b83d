/*
 * Keeps a single flag saying whether the panel is reported online, held in a lazily created
 * singleton. Each requestDataUpdate overload sends the PANEL_ONLINE command with the global token.
 * One goes through a CommandFragment and the other through a bare Command, and each pairs the
 * command with a response listener and an error listener. The response listeners parse the reply
 * into isOnline through getInstace(), so they update whichever instance exists when the reply
 * arrives. The error listeners can clear the flag on a 410 status, and callers learn the outcome
 * only through a weakly held OnDataCenterUpdatedListener.
 */
package com.garlenex.fourSecure.models

import com.android.volley.Response
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.Command
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter.DataService
import com.garlenex.fourSecure.models.DataCenter.OnDataCenterUpdatedListener
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

internal class PanelOnlineCenter private constructor() : DataService {
    /**
     * Starts true and changes only through a parsed reply or a 410 error. The setter is private,
     * but the nested listeners can still write it.
     */
    var isOnline = true
        private set

    /**
     * Dropping the singleton means the next getInstace() call builds a fresh instance, with
     * isOnline back at true.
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
        // A null parameters object is replaced with an empty one, so the command always carries a
        // JSON body.
        val updateParameters = parameters ?: JSONObject()
        // Both listeners share this one weak reference, so a collected listener silently gets
        // neither the success nor the failure callback.
        val listenerWeakReference = WeakReference(listener)
        // showWaitingWindow is passed both to the command and to each listener's base class.
        fragment.sendRESTCommand(
            HomePortalCommands.PANEL_ONLINE, GlobalInfo.sToken, updateParameters,
            PanelOnlineResponseListener(fragment, showWaitingWindow, listenerWeakReference),
            PanelOnlineErrorListener(
                fragment,
                showWaitingWindow,
                listenerWeakReference,
                HomePortalCommands.PANEL_ONLINE
            ), showWaitingWindow, null
        )
    }

    /**
     * Variant for callers without a fragment. It uses plain Volley listeners rather than the
     * fragment-bound base classes.
     */
    override fun requestDataUpdate(params: JSONObject?, listener: OnDataCenterUpdatedListener) {
        val command = Command()
        val updateParameters = params ?: JSONObject()
        val listenerWeakReference = WeakReference(listener)
        command.sendCommand(
            HomePortalCommands.PANEL_ONLINE, GlobalInfo.sToken, updateParameters,
            NoFragmentPanelModeResponseListener(listenerWeakReference),
            NoFragmentPanelModeErrorListener(listenerWeakReference), null
        )
    }

    /**
     * Only the exact string "online" sets true: {"data":"online"} gives true, while
     * {"data":"offline"} or {"data":"ONLINE"} gives false. A missing "data" key throws, which is
     * logged, returns false and leaves isOnline unchanged.
     */
    private fun updateModesFromJsonResponse(responseJsonObject: JSONObject): Boolean {
        return try {
            isOnline = responseJsonObject.getString("data") == "online"
            true
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
            false
        }
    }

    // region Instance
    private class PanelOnlineResponseListener(
        outerclass: CommandFragment, mShowProgressDialog: Boolean,
        var listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>
    ) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            // A failed check reports failure and skips parsing; if parsing fails, the listener
            // gets no callback at all.
            if (!CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                listenerWeakReference.get()?.onDataUpdatedFailed()
                return
            }
            // The nested class is not inner and holds no link to the center, so it reaches the
            // state through getInstace().
            if (getInstace().updateModesFromJsonResponse(responseJsonObject)) {
                listenerWeakReference.get()?.onDataUpdatedSuccessful()
            }
        }
    }

    private class PanelOnlineErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>,
        mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        var listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>

        init {
            this.listenerWeakReference = listenerWeakReference
        }

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            LogUtils.v("climax.4secure", "[PanelOnline Center] volley error: " + volleyError.message)
            // The 410 check applies only when the configured base URL string contains "v2". For
            // example, a 410 on such a URL sets isOnline to false before the failure callback,
            // while a 500 only reports failure.
            if (UIHelper.getResString(R.string.base_url).contains("v2")) {
                if (volleyError.networkResponse != null
                    && volleyError.networkResponse.statusCode == 410
                ) {
                    val message = volleyError.message
                    // This is the only place outside parsing that writes the flag. It returns to
                    // true only after a later successful reply or after invalidation.
                    getInstace().isOnline = false
                }
            }
            // Every error ends with a failure callback, whether or not it was a 410.
            listenerWeakReference.get()?.onDataUpdatedFailed()
        }
    }
    // endregion

    // region No Fragment Call
    private class NoFragmentPanelModeResponseListener(var listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>) :
        Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject) {
            // Here a failed check skips parsing entirely, and the listener is told of the failure.
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(response)) {
                if (getInstace().updateModesFromJsonResponse(response)) {
                    listenerWeakReference.get()?.onDataUpdatedSuccessful()
                }
            } else {
                listenerWeakReference.get()?.onDataUpdatedFailed()
            }
        }

    }

    private class NoFragmentPanelModeErrorListener(var listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>) :
        Response.ErrorListener {

        /**
         * Mirrors PanelOnlineErrorListener.onErrorExecute, including the "v2" and 410 rule, but
         * without a fragment.
         */
        override fun onErrorResponse(error: VolleyError) {
            LogUtils.v("climax.4secure", "[PanelOnline Center] volley error: " + error.message)
            if (UIHelper.getResString(R.string.base_url).contains("v2")) {
                if (error.networkResponse != null
                    && error.networkResponse.statusCode == 410
                ) {
                    val message = error.message
                    getInstace().isOnline = false
                }
            }
            listenerWeakReference.get()?.onDataUpdatedFailed()
        }
    }
    // endregion

    companion object {
        @get:JvmName("instaceProperty") val instace: PanelOnlineCenter get() = getInstace() // the property form callers read
        /**
         * Null until the first getInstace() call, and null again after invalidateInstance().
         */
        private var sDevicesCenter: PanelOnlineCenter? = null

        /**
         * Synchronized on the companion so that concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstace(): PanelOnlineCenter {
            if (sDevicesCenter == null) {
                sDevicesCenter = PanelOnlineCenter()
            }
            return sDevicesCenter!!
        }
    }
}
