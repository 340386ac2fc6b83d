/*
 * Serves the room detail screen by passing work to shared singletons: device refreshes and lookups
 * go to DevicesCenter, live device changes go to WebsocketReceiver, and cached room images come
 * from RoomsCenter. It also resizes a picked photo and uploads it as a multipart JPEG through the
 * injected Volley queue, reporting the outcome to the caller's callback as a Result. Every upload
 * request is tagged with the class name, and that tag is what lets cancelUploadImage drop pending
 * uploads.
 */
package com.garlenex.fourSecure.haTab.room.roomDetail

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.DataPart
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyMultipartRequest
import com.garlenex.fourSecure.command.VolleySingleton
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.RoomsCenter
import com.garlenex.fourSecure.ui.base.BaseInteractor
import com.garlenex.fourSecure.websocket.WebsocketReceiver

import java.io.ByteArrayOutputStream

class RoomDetailInteractor(private val volleySingleton: VolleySingleton) :
        BaseInteractor<RoomDetailContract.InteractorOutput>(), RoomDetailContract.Interactor {
    private val TAG = javaClass.simpleName

    override fun requestDevicesUpdate(onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        DevicesCenter.getInstace().requestDataUpdate(null, onDataCenterUpdatedListener)
    }

    /**
     * Listeners are keyed by dataType and key, so unregisterWebsocketReceiver must be called with
     * the same pair to remove this one.
     */
    override fun registerWebsocketReceiver(dataType: String, key: String, onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        WebsocketReceiver.getInstance().setOnDataChangeListener(dataType, key, onDataCenterUpdatedListener)
    }

    override fun unregisterWebsocketReceiver(dataType: String, key: String) {
        WebsocketReceiver.getInstance().removeOnDataChangeListener(dataType, key)
    }

    /**
     * The longer side always becomes exactly 1080 px, so images smaller than that are enlarged.
     * For example, 3000x4000 becomes 810x1080 and 4000x3000 becomes 1080x810, while a square image
     * takes the else branch and becomes 1080x1080.
     */
    override fun scaleBitmap(source: Bitmap): Bitmap {
        var scaledBitmap: Bitmap? = null

        // Scale the longer side down to 1080 px, keeping the aspect ratio
        if (source.width < source.height) {
            scaledBitmap = Bitmap.createScaledBitmap(source, (source.width.toFloat() * 1080 / source.height).toInt(), 1080, true)
        } else {
            scaledBitmap = Bitmap.createScaledBitmap(source, 1080, (source.height.toFloat() * 1080 / source.width).toInt(), true)
        }


        Log.d(TAG, String.format("bitmap scaled from %d x %d to %d x %d", source.width, source.height, scaledBitmap.width, scaledBitmap.height))

        return scaledBitmap
    }

    /**
     * The token map is handed to the request as its header map, and the URL is commandPrefix +
     * ROOM_IMAGE + "/" + roomId.
     */
    override fun uploadImage(roomId: String, bitmap: Bitmap, responseCallback: (Result<NetworkResponse, VolleyError>) -> Unit) {
        val params = HashMap<String, String>()
        params["token"] = GlobalInfo.sToken
        val url = HomePortalCommands.commandPrefix + HomePortalCommands.ROOM_IMAGE + "/" + roomId
        val volleyMultipartRequest = UploadImageRequest(url, params, {
            responseCallback.invoke(Result.Success(it))
        }, {
            responseCallback.invoke(Result.Failure(it))

        }, bitmap)
        // Tagging with TAG lets cancelUploadImage cancel this request, but any other request
        // carrying the same tag is cancelled with it.
        volleyMultipartRequest.tag = TAG
        volleySingleton.addToRequestQueue(volleyMultipartRequest)
    }

    override fun cancelUploadImage() {
        volleySingleton.cancelAllRequests(TAG)
    }

    /**
     * Returns null when the URL has no cached drawable.
     */
    override fun getMemoryCacheImage(url: String): Drawable? {
        val drawableMemoryCache = RoomsCenter.getInstace().drawableMemoryCache
        var drawable: Drawable? = null
        if (drawableMemoryCache.containsKey(url)) {
            drawable = drawableMemoryCache[url]
        }

        return drawable
    }

    override fun getDevices(roomId: String): ArrayList<Device> {
        return DevicesCenter.getInstace().getDevicesByRoomID(roomId)
    }

    /**
     * Supplies the bitmap as the single file part of the multipart body, while the headers and
     * listeners pass unchanged to VolleyMultipartRequest.
     */
    private class UploadImageRequest constructor(
            url: String,
            headers: Map<String, String>,
            listener: Response.Listener<NetworkResponse>,
            errorListener: Response.ErrorListener,
            private val bitmap: Bitmap) : VolleyMultipartRequest(url, headers, listener, errorListener) {
        override fun getByteData(): MutableMap<String, DataPart> {
            val params = HashMap<String, DataPart>()
            params.put("room_img", DataPart("file_avatar.jpg", getFileDataFromBitmap(bitmap), "image/jpeg"))
            return params
        }

        /**
         * Encodes at JPEG quality 80, and this runs each time getByteData is called.
         */
        private fun getFileDataFromBitmap(bitmap: Bitmap): ByteArray {
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            return outputStream.toByteArray()
        }
    }
}
