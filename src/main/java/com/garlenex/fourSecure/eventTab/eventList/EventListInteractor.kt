/*
 * Supplies the event list data. BLE bind records come from the local database, and event pages
 * come from the server API service. Deletions go through a Volley DELETE request built here with
 * the session token as a header. Every network answer reaches the caller as a Result through its
 * callback, and backgroundService is only stored for whoever sets it.
 */
package com.garlenex.fourSecure.eventTab.eventList

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.models.server.event.EventGetParams
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BaseInteractor
import org.json.JSONObject

class EventListInteractor(
    private val serverApiNetworkService: ServerApiNetworkService,
    private val requestQueue: RequestQueue,
    private val bleDatabase: BleDatabaseHandler
) : BaseInteractor<EventListContract.InteractorOutput>(), EventListContract.Interactor {

    /**
     * Starts as null and is assigned from outside; nothing in this class reads it.
     */
    override var backgroundService: BackgroundService? = null

    /**
     * When called through the interface, omitted arguments take the GlobalInfo MAC and user ID
     * current at call time.
     */
    override fun getBleBindData(panelMac: String, userId: String): BleBindData? {
        return bleDatabase.getBindByUserID(panelMac, userId)
    }

    override fun getEvents(filterType: EventFilterType, count: Int, date: String?, responseCallback: (Result<List<Event>, NetworkException>) -> Unit) {
        // The date is forwarded unchanged, so null leaves the request undated.
        val eventGetParams = EventGetParams(filterType = filterType, count = count, date = date)
        serverApiNetworkService.getEventList(eventGetParams, responseCallback)
    }

    override fun deleteEvent(event: Event, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        // An event with an empty ID sends no request, and the callback is then never invoked.
        if (!event.mID.isEmpty()) {
            // The query repeats array-style keys, for example ID a, a vdp base ID b and a capture
            // ID c give "?eventId[]=a&eventId[]=b&captureId[]=c".
            val sb = StringBuilder(MyApplication.getInstance().getString(R.string.base_url) + HomePortalCommands.EVENT_EVENT)
            sb.append("?eventId[]=" + event.mID)
            // The base event ID is added only for vdp device events that have one.
            if (event.mDeviceType == "device_type.vdp" && !event.mBaseID.isEmpty()) {
                sb.append("&eventId[]=" + event.mBaseID)
            }
            if (!event.mCaptureID.isEmpty()) {
                sb.append("&captureId[]=" + event.mCaptureID)
            }
            val request = object : StringRequest(
                    Request.Method.DELETE, sb.toString(),
                    Response.Listener { response ->
                        val jsonResponse = JSONObject(response)
                        // A missing "result" reads as false and is treated as a failure.
                        if (jsonResponse.optBoolean("result")) {
                            responseCallback(Result.Success(jsonResponse))
                        } else {
                            // Missing code or message fields become empty strings before being
                            // turned into a ServerApiNetworkException.
                            val code = jsonResponse.optString("code")
                            val message = jsonResponse.optString("message")
                            responseCallback(
                                Result.Failure(
                                    ServerApiNetworkException.from(code, message = message)
                                )
                            )
                        }
                    },
                    Response.ErrorListener {
                        // Volley errors without a message are reported with an empty message.
                        responseCallback(Result.Failure(NetworkException(it.message ?: "")))
                    }) {
                // The token is read from GlobalInfo when Volley builds the headers, not when this
                // object is created.
                override fun getHeaders(): MutableMap<String, String> {
                    return HashMap<String, String>().also {
                        it["token"] = GlobalInfo.sToken
                    }
                }
            }
            // The request runs asynchronously, so deleteEvent returns before the callback fires.
            requestQueue.add(request)
        }
    }

    /**
     * Returns true only when the app type is _GX and the XML version is exactly 10.
     */
    override fun isV10XmlVersion(): Boolean {
        return (AppType.current == AppType._GX && GlobalInfo.sXML_Version == 10)
    }
}
