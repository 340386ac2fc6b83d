/*
 * Removes devices from a room by sending a Volley DELETE request and passing the outcome to a
 * callback as a Result. The URL is the base_url string resource plus the path taken from the
 * command constant. The room id and each device sid are added as query parameters, and the token
 * travels in a header.
 */
package com.garlenex.fourSecure.haTab.room.roomDeleteDevices

import android.util.Log
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkVolleyClient
import com.garlenex.fourSecure.ui.base.BaseInteractor
import org.json.JSONObject

class RoomDeleteDeviceInteractor : BaseInteractor<RoomDeleteDeviceContract.InteractorOutput>(), RoomDeleteDeviceContract.Interactor {
    private val TAG = javaClass.simpleName

    /**
     * @param responseCallback Return [Result.Success] with [JSONObject] server's response data as
     * param if success; otherwise return [Result.Failure] with [Exception].
     */
    override fun deleteDevicesFromRoom(
        roomId: String,
        devices: List<Device>,
        responseCallback: (Result<JSONObject, Exception>) -> Unit
    ) {
        try {
            // Takes the second colon-separated part of the command constant; if there is no colon,
            // the index throws and the catch below reports a Failure without sending anything.
            val URLEndpoint = HomePortalCommands.ROOM_ROOM_DEVICES_DELETE.split(":")[1]
            var url = StringBuilder(
                MyApplication.getInstance().getString(R.string.base_url) + URLEndpoint
            )

            url.append("?room_id=" + roomId)
            // Example: room id 5 and devices with sids a and b give
            // ?room_id=5&device_id[0]=a&device_id[1]=b; an empty list leaves only room_id.
            for ((i, item) in devices.withIndex()) {
                url.append("&device_id[" + i + "]=" + item.sid)
            }

            val request = object : JsonObjectRequest(
                Request.Method.DELETE, url.toString(), null,
                Response.Listener { response ->
                    responseCallback(Result.Success(response))
                },
                Response.ErrorListener { error ->
                    val errorMesg =
                        if (error.networkResponse != null) {
                            String(error.networkResponse.data, Charsets.UTF_8)
                        } else {
                            error.message
                        }
                    Log.w(TAG, "Failed to delete device(s) from room(id: $roomId).\nerrorResponse = $errorMesg", error)
                    responseCallback(Result.Failure(error))
                }
            ) {
                // Returns a map holding only the token header, in place of the headers
                // JsonObjectRequest would send by default.
                override fun getHeaders(): MutableMap<String, String> {
                    val myheaders = HashMap<String, String>()
                    myheaders["token"] = GlobalInfo.sToken
                    return myheaders
                }
            }

            NetworkVolleyClient.addToRequestQueue(request)
        } catch (ex: IndexOutOfBoundsException) {
            Log.e(TAG, "", ex)
            responseCallback(Result.Failure(ex))
        }
    }
}
