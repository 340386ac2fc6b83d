package com.garlenex.fourSecure.models

import com.android.volley.Response
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.Command
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.DataCenter.DataService
import com.garlenex.fourSecure.models.DataCenter.OnDataCenterUpdatedListener
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Singleton holding the panel's unread event count, refreshed by the EVENT_UNREAD command
 * ("GET event/unread"). The count is kept as the server sends it (a number or its text), so readers
 * parse it with toInt(); it is null until the first reply.
 */
class EventUnreadCenter private constructor() : DataService {
    var mUnreadCount: String? = null
        private set

    @Synchronized
    override fun invalidateInstance() {
        // The next getInstace call builds a new instance with no count.
        sEventUnreadCenter = null
    }

    override fun requestDataUpdate(
        parameters: JSONObject?,
        fragment: CommandFragment,
        listener: OnDataCenterUpdatedListener,
        showWaitingWindow: Boolean
    ) {
        val updateParameters = parameters ?: JSONObject()
        // Held weakly so a pending request does not keep the listener alive.
        val listenerWeakReference = WeakReference(listener)
        fragment.sendRESTCommand(
            HomePortalCommands.EVENT_UNREAD, GlobalInfo.sToken, updateParameters,
            EventUnreadResponseListener(fragment, showWaitingWindow, listenerWeakReference),
            EventUnreadErrorListener(fragment, showWaitingWindow, listenerWeakReference, HomePortalCommands.EVENT_UNREAD),
            showWaitingWindow, null
        )
    }

    override fun requestDataUpdate(params: JSONObject?, listener: OnDataCenterUpdatedListener) {
        val listenerWeakReference = WeakReference(listener)
        Command().sendCommand(
            HomePortalCommands.EVENT_UNREAD, GlobalInfo.sToken, params ?: JSONObject(),
            NoFragmentEventUnreadResponseListener(listenerWeakReference),
            NoFragmentEventUnreadErrorListener(listenerWeakReference), null
        )
    }

    /**
     * Keeps the count of "data": the value itself, or its "unread" field when data is an object. A
     * reply without it leaves the count as it was and returns false.
     */
    private fun updateFromJsonResponse(responseJsonObject: JSONObject): Boolean {
        if (!responseJsonObject.has("data") || responseJsonObject.isNull("data")) {
            return false
        }
        val data = responseJsonObject.opt("data")
        mUnreadCount = if (data is JSONObject) data.optString("unread") else data.toString()
        return true
    }

    private class EventUnreadResponseListener(
        outerclass: CommandFragment, mShowProgressDialog: Boolean,
        val listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>
    ) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                && getInstace().updateFromJsonResponse(responseJsonObject)
            ) {
                listenerWeakReference.get()?.onDataUpdatedSuccessful()
            } else {
                listenerWeakReference.get()?.onDataUpdatedFailed()
            }
        }
    }

    private class EventUnreadErrorListener(
        outerclass: CommandFragment, mShowProgressDialog: Boolean,
        val listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>, mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            LogUtils.v("climax.4secure", "[EventUnread Center] volley error: " + volleyError.message)
            listenerWeakReference.get()?.onDataUpdatedFailed()
        }
    }

    private class NoFragmentEventUnreadResponseListener(val listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>) :
        Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject) {
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(response)
                && getInstace().updateFromJsonResponse(response)
            ) {
                listenerWeakReference.get()?.onDataUpdatedSuccessful()
            } else {
                listenerWeakReference.get()?.onDataUpdatedFailed()
            }
        }
    }

    private class NoFragmentEventUnreadErrorListener(val listenerWeakReference: WeakReference<OnDataCenterUpdatedListener>) :
        Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            LogUtils.v("climax.4secure", "[EventUnread Center] volley error: " + error.message)
            listenerWeakReference.get()?.onDataUpdatedFailed()
        }
    }

    companion object {
        private var sEventUnreadCenter: EventUnreadCenter? = null

        @Synchronized
        fun getInstace(): EventUnreadCenter {
            if (sEventUnreadCenter == null) {
                sEventUnreadCenter = EventUnreadCenter()
            }
            return sEventUnreadCenter!!
        }
    }
}
