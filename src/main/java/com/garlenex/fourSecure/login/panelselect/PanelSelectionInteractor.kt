/*
 * Carries out the server and on-device work of the panel selection screen for its Presenter. Most
 * server calls go straight to the injected ServerApiNetworkService together with the caller's
 * Result callback. Panel deletion instead builds its own Volley DELETE request with a token
 * header. Panel pictures are stored as JPEG files named from GlobalInfo.sUserID and the panel MAC,
 * so the save and delete paths must build the name the same way.
 */
package com.garlenex.fourSecure.login.panelselect

import android.graphics.Bitmap
import android.net.http.AndroidHttpClient
import android.util.Log
import android.webkit.WebSettings

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.helpers.BitmapUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.encryptedWithAES128
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.Provision
import com.garlenex.fourSecure.models.server.UserLoginData
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.OwnHttpClientStack
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService

import org.json.JSONArray
import org.json.JSONObject

class PanelSelectionInteractor(
        private val sharedPreferencesHelper: SharedPreferencesHelper,
        private val serverApiNetworkService: ServerApiNetworkService
) : PanelSelectionContract.Interactor {
    private val TAG = javaClass.simpleName
    override var output: PanelSelectionContract.InteractorOutput? = null

    override fun getUserInfo(
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.getUserInfo(responseCallback)
    }

    override fun getPanels(
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.getPanels(responseCallback)
    }

    override fun panelLogin(
            panelInfo: PanelInfo,
            responseCallback: (Result<UserLoginData, NetworkException>) -> Unit
    ) {
        // Only the panel's MAC goes to the server; the rest of PanelInfo is not sent.
        serverApiNetworkService.panelLogin(panelInfo.mac, responseCallback)
    }

    override fun getPanelProvision(
            responseCallback: (Result<Provision, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.getPanelProvision(responseCallback)
    }

    override fun setFavoritePanel(
            panelMac: String,
            isFavorite: Boolean,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.setFavoritePanel(panelMac, isFavorite, responseCallback)
    }

    override fun renamePanel(
            panelMac: String,
            newName: String,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.renamePanel(panelMac, newName, responseCallback)
    }

    override fun deletePanel(
            panelInfo: PanelInfo,
            listener: Response.Listener<JSONObject>,
            errorListener: Response.ErrorListener
    ) {
        doDeletePanelsPanels(panelInfo, listener, errorListener)
    }

    private fun doDeletePanelsPanels(
            panelInfo: PanelInfo,
            listener: Response.Listener<JSONObject>,
            errorListener: Response.ErrorListener
    ) {
        // A new HTTP stack and request queue are built on every delete call, using the device's
        // default WebView user agent.
        val context = MyApplication.getInstance().applicationContext
        val userAgent =  WebSettings.getDefaultUserAgent(context)
        val stack = OwnHttpClientStack(AndroidHttpClient.newInstance(userAgent))
        val queue = Volley.newRequestQueue(context, stack)

        val url = HomePortalCommands.commandPrefix + HomePortalCommands.PANELS_PANELS_DELETE

        // The body is a one-element array under "mac", for example {"mac":["AB12"]}, so the server
        // receives a list even for a single panel.
        val data = JSONObject()
        val jsonArray = JSONArray()
        jsonArray.put(panelInfo.mac)
        data.put("mac", jsonArray)

        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.DELETE, url, data, listener, errorListener) {
            // Replaces Volley's default headers with only the token, read from GlobalInfo.sToken
            // when Volley asks for headers rather than when the request is built.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["token"] = GlobalInfo.sToken
                return headers
            }
        }
        queue.add(jsonObjectRequest)
    }

    override fun setDefaultServerApiNetworkServiceToken(token: String) {
        // Sets the token on DefaultServerApiNetworkService as a whole, not through this instance's
        // serverApiNetworkService.
        DefaultServerApiNetworkService.setAuthToken(token)
    }

    override fun putPanelMacByUserID(userName: String, panelMac: String) {
        // The MAC is stored AES-encrypted; if encryption returns null, an empty string is stored
        // in its place.
        sharedPreferencesHelper.putPanelMacByUserID(userName, panelMac.encryptedWithAES128() ?: "")
    }

    override fun scaleBitmapAndSaveIntoStorage(
            bitmap: Bitmap,
            width: Int,
            height: Int,
            panelMac: String,
            onSavedListener: BitmapUtils.OnSavedListener
    ) {
        // Only the scaled bitmap is recycled below; the incoming bitmap is not recycled here and
        // stays the caller's to manage.
        val scaleBitmap = BitmapUtils.getScaleBitmap(
                bitmap,
                width,
                height
        )
        //File name: userID_panelMac
        val fileName = String.format("%s_%s.jpg", GlobalInfo.sUserID, panelMac)

        //Save to Storage, named: userID_panelMac
        BitmapUtils.saveToStorage(
                scaleBitmap,
                PanelListAdapter.FILE_PATH,
                fileName,
                object : BitmapUtils.OnSavedListener {
                    override fun onSuccess(path: String) {
                        Log.d(TAG, "Saved path = $path")
                        // The scaled copy is recycled once it has been written and before the
                        // caller's listener gets the path, so it must not be used after this
                        // point.
                        scaleBitmap.recycle()
                        onSavedListener.onSuccess(path)
                    }
                }
        )
    }

    override fun deleteLocalData(panelInfo: PanelInfo) {
        // Drops the panel's stored startup index before removing its picture file.
        sharedPreferencesHelper.removeStartupIndex(panelInfo.mac)

        // Uses the same naming as scaleBitmapAndSaveIntoStorage, so the file is found only if
        // GlobalInfo.sUserID has not changed since the picture was saved.
        val fileName = String.format("%s_%s.jpg", GlobalInfo.sUserID, panelInfo.mac)
        BitmapUtils.deleteFromStorage(
                PanelListAdapter.FILE_PATH,
                fileName
        )
    }
}
