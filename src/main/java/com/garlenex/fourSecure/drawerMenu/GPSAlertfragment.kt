/*
 * Shows a web page in a WebView, signed in with a token cookie, and sends the device location to
 * that page when asked. onCreateView registers this fragment for location updates, preferring the
 * network provider over GPS. It then reads the token and URL from the hosting activity's intent,
 * sets the cookie, exposes JSInterface to the page and loads the URL. onLocationChanged and the
 * page's focusButtonOnClick call share loc, mLatitude and mLongitude, both under a lock on the
 * fragment. onDestroyView stops the updates.
 */
package com.garlenex.fourSecure.drawerMenu

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebViewClient

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.HAWebViewClient
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.ui.RWDWebView
import com.google.gson.Gson

import java.util.Locale

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

class GPSAlertfragment : CommandFragment(), LocationListener {

    private lateinit var mWebView: RWDWebView

    private lateinit var mAuthToken: String
    private lateinit var mRedirectUrl: String

    /**
     * Both flags are read once when the view is created, and focusButtonOnClick reuses them to
     * choose which provider to ask for a last known location.
     */
    private var checkGps: Boolean = false
    private var checkNet: Boolean = false
    private var locationManager: LocationManager? = null
    /**
     * Stays null until a fix arrives or a last known location is found, and while it is null no
     * location is sent to the page.
     */
    private var loc: Location? = null
    /**
     * Remains 0.0 until the first location is stored, which is why sending is gated on loc rather
     * than on these values.
     */
    private var mLatitude = 0.0
    private var mLongitude = 0.0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_gps_alert, container, false)
        .also { fragmentView ->
            mWebView = fragmentView.findViewById(R.id.gps_web_view)

            locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            checkGps = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            checkNet = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            // With neither provider enabled nothing is registered, and focusButtonOnClick also
            // skips both lookups, so the page never receives a location.
            if (!checkGps && !checkNet) {
                UIHelper.showToast("No Service Provider Available")
            } else {
                try {
                    // Only one provider is registered: network wins when both are enabled. A
                    // minimum time of 0 and a distance of 0 deliver every update the provider
                    // produces.
                    if (checkNet)
                        locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, this)
                    else if (checkGps)
                        locationManager!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, this)
                } catch (ignored: SecurityException) {
                }
            }

            activity!!.intent.apply {
                mAuthToken = getStringExtra(GPSAlertActivity.MY_GPS_ALERT_TOKEN) ?: ""
                mRedirectUrl = getStringExtra(GPSAlertActivity.MY_GPS_ALERT_URL) ?: ""

                // Both extras must be non-empty, otherwise the WebView is left without a page.
                if (mAuthToken != "" && mRedirectUrl != "") {
                    HAWebViewClient(requireContext()).also {
                        // Any HTTP error reported by the client sends the user back out of the
                        // hosting activity.
                        it.handleHttpError { this@GPSAlertfragment.requireActivity().onBackPressed() }
                        mWebView.webViewClient = it
                    }

                    mWebView.settings.apply {
                        javaScriptEnabled = true
                        domStorageEnabled = true
                    }

                    /**
                     * Save the cookie to handle page redirection case.
                     */
                    CookieManager.getInstance().apply {
                        setAcceptCookie(true)
                        // For a token abc the cookie string is token=abc, stored for the redirect
                        // URL so that redirected requests carry it too.
                        setCookie(mRedirectUrl, "token=${mAuthToken}")
                    }

                    // The page reaches the methods marked @JavascriptInterface through a global
                    // object with this name.
                    mWebView.addJavascriptInterface(JSInterface(), "JSInterface")
                    mWebView.loadUrl(mRedirectUrl)
                }
            }
        }

    @Suppress("UNUSED")
    private fun doGetMobileLite() {
        sendRESTCommand(
            HomePortalCommands.MOBILELITE_ACCESS_GET,
            GlobalInfo.sToken,
            JSONObject(),
            GetMobileLiteResponseListener(this, true),
            GetMobileLiteErrorListener(this, true, HomePortalCommands.MOBILELITE_ACCESS_GET),
            true,
            null
        )
    }

    /**
     * On success it reads data.auth_token and data.redirect_url, swaps in a plain WebViewClient,
     * stores the token cookie and loads the URL. A missing key makes getString throw a
     * JSONException, which is logged and nothing is loaded.
     */
    private class GetMobileLiteResponseListener constructor(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean
    ) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                try {
                    val cmdFrag = referencedFragment as GPSAlertfragment
                    if (responseJsonObject.has("data")) {
                        val dataObject = responseJsonObject.getJSONObject("data")

                        val authToken = dataObject.getString("auth_token")
                        val redirectUrl = dataObject.getString("redirect_url")

                        /**
                         * Start to load the redirect url
                         */
                        cmdFrag.mWebView.settings.apply {
                            javaScriptEnabled = true
                        }

                        cmdFrag.mWebView.webViewClient = WebViewClient()

                        CookieManager.getInstance().apply {
                            setAcceptCookie(true)
                            setCookie(redirectUrl, "token=${authToken}")

                        }.also { cmdFrag.mWebView.loadUrl(redirectUrl) }
                    }
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
            } else {
                // Handle the gracefully request cases
                val code = responseJsonObject.optString("code")
                val desc = responseJsonObject.optString("message")

                when (code) {
                    "998" -> {
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private class GetMobileLiteErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        /**
         * Responses with a body and a status below 500 are parsed as a JSON map to read code and
         * message. Any other response goes to handleHTTPErrorCode. For example, 404 with a body is
         * parsed, while 503 is not.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            VolleyClient.handleVolleyClientError(HomePortalCommands.MOBILELITE_ACCESS_GET, volleyError)
            volleyError.networkResponse?.also { networkResponse ->
                val statusCode = networkResponse.statusCode
                val errorMsg = volleyError.message

                if (volleyError.networkResponse?.data != null && statusCode < 500) {
                    try {
                        val body = String(volleyError.networkResponse.data, Charsets.UTF_8)
                        LogUtils.d("climax.4secure", "[VoipActivity][getSipListError] body = $body")
                        // A body that is not JSON, or a code that is not a string, throws inside
                        // this try and is only printed.
                        val bodyVal = Gson().fromJson(body, Map::class.java)
                        if (bodyVal != null) {
                            LogUtils.d("climax.4secure", "[VoipActivity][getSipListError] body json = $bodyVal")
                            if (bodyVal.containsKey("code")) {
                                val code = bodyVal["code"] as String
                                val desc = bodyVal["message"] as String
                                when (code) {
                                    "998" -> {
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    VolleyErrorListener.handleHTTPErrorCode(statusCode)
                }
            }
        }
    }

    companion object {
        fun newInstance() = GPSAlertfragment()
    }

    override fun onDestroyView() {
        // Unregistering here stops location callbacks from arriving after the view and its WebView
        // are gone.
        locationManager?.removeUpdates(this)
        super.onDestroyView()
    }

    override fun onLocationChanged(location: Location) {
        // Locks the same monitor as focusButtonOnClick, which is called from the WebView's
        // JavaScript bridge thread rather than the main thread.
        synchronized(this) {
            loc = location
            mLatitude = loc!!.latitude
            mLongitude = loc!!.longitude
        }
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    private inner class JSInterface {
        @JavascriptInterface
        fun Back() {
            // Lets the page end this screen by calling JSInterface.Back().
            finishCurrentActivity()
        }

        @SuppressLint("MissingPermission")
        @JavascriptInterface
        fun focusButtonOnClick() = synchronized(this@GPSAlertfragment) {
            // Without a live fix it falls back to the provider's last known location, using the
            // same network-before-GPS order as registration. This lookup can still return null.
            if (loc == null) {
                if (checkNet) {
                    loc = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    loc?.let {
                        mLatitude = it.latitude
                        mLongitude = it.longitude
                    }
                } else if (checkGps) {
                    loc = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    loc?.let {
                        mLatitude = it.latitude
                        mLongitude = it.longitude
                    }
                }
            }

            if (loc != null) {
                // JavaScript needs '.' as decimal separator regardless of the device locale
                val data = String.format(Locale.US, "sendLocation(%f, %f)", mLatitude, mLongitude)
                // Posted to the WebView's thread because this method runs on the JavaScript bridge
                // thread, and loadUrl must be called on the WebView's thread.
                mWebView.post { mWebView.loadUrl("javascript:$data") }
            }
            // Makes the synchronized block evaluate to Unit, since an if without else cannot be
            // its value.
            Unit
        }
    }
}
