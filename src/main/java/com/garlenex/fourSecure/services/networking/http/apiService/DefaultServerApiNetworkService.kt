/*
 * Implements ServerApiNetworkService as one shared Kotlin object that sends each server call
 * through Volley. Every public method builds a ServerApiHttpRoute, most of them carrying the
 * current authToken, and passes it to request. request joins baseUrl with the route's endpoint,
 * puts GET parameters into the query string, queues a DefaultServerApiRequest and later turns the
 * reply into a Result. A JSON body whose "result" flag is true counts as success and is handed on
 * whole; each endpoint method then either forwards that envelope or unpacks its "data" member into
 * a model through a constructor, Gson or manual field reads. Results always arrive later through
 * callbacks, never as return values.
 */
package com.garlenex.fourSecure.services.networking.http.apiService

import android.net.Uri

import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.About
import com.garlenex.fourSecure.models.AgoraCamToken
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.models.HikvisionCamInfo
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.User
import com.garlenex.fourSecure.models.api_response.GetCareReceiverInfoResponseData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData
import com.garlenex.fourSecure.models.googlewallet.GoogleWalletBindingDeviceType
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.playback.PlaybackRecordData
import com.garlenex.fourSecure.models.security.PanelModePostParams
import com.garlenex.fourSecure.models.server.InstallerLoginData
import com.garlenex.fourSecure.models.server.Provision
import com.garlenex.fourSecure.models.server.UserLoginData
import com.garlenex.fourSecure.models.server.ar.ArConfigsResponse
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.models.server.dahua.DahuaUserTokenResponse
import com.garlenex.fourSecure.models.server.dealer.DealerListGetParams
import com.garlenex.fourSecure.models.server.dealer.DealerListGetResponse
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.models.server.device.DeviceControlParams
import com.garlenex.fourSecure.models.server.device.DeviceSaanetPostParams
import com.garlenex.fourSecure.models.server.device.DeviceThermostatPostParams
import com.garlenex.fourSecure.models.server.device.DeviceWssControlPostParams
import com.garlenex.fourSecure.models.server.event.EventDeviceCaptureLatestGetParams
import com.garlenex.fourSecure.models.server.event.EventDeviceCaptureLatestGetResponse
import com.garlenex.fourSecure.models.server.event.EventEventParams
import com.garlenex.fourSecure.models.server.event.EventGetParams
import com.garlenex.fourSecure.models.server.fault.FaultDashboardGetResponse
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryInfo
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryParams
import com.garlenex.fourSecure.models.server.gps.GPSGroupInfo
import com.garlenex.fourSecure.models.server.gps.GPSGroupParams
import com.garlenex.fourSecure.models.server.hikvision.HikvisionUserTokenResponse
import com.garlenex.fourSecure.models.server.installer.InstallerAccessResponse
import com.garlenex.fourSecure.models.server.installer.InstallerDealerPostParams
import com.garlenex.fourSecure.models.server.installer.InstallerPanelBackupRestoreParams
import com.garlenex.fourSecure.models.server.installer.InstallerPanelConnectionResponse
import com.garlenex.fourSecure.models.server.installer.InstallerPanelPostParams
import com.garlenex.fourSecure.models.server.installer.InstallerPrivilegeParams
import com.garlenex.fourSecure.models.server.ipcam.IPCamDeviceGetResponse
import com.garlenex.fourSecure.models.server.ipcam.IPCamSettingParams
import com.garlenex.fourSecure.models.server.kvs.P2pVideoPostResponse
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse
import com.garlenex.fourSecure.models.server.panel.PanelDeviceControlPostParams
import com.garlenex.fourSecure.models.server.panel.PanelDeviceSetParams
import com.garlenex.fourSecure.models.server.panel.PanelGeofencingInfoGetResponse
import com.garlenex.fourSecure.models.server.panel.PanelGeofencingSettingParams
import com.garlenex.fourSecure.models.server.panel.PanelInfoResponse
import com.garlenex.fourSecure.models.server.panel.PanelPinCodeParams
import com.garlenex.fourSecure.models.server.panel.PanelTriggerParams
import com.garlenex.fourSecure.models.server.register.RegisterEmailParams
import com.garlenex.fourSecure.models.server.register.RegisterLinkUserParams
import com.garlenex.fourSecure.models.server.register.RegisterScaipAccount
import com.garlenex.fourSecure.models.server.register.RegisterScaipParams
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.static_.CountryCodeGetParams
import com.garlenex.fourSecure.models.server.static_.TimeZoneGetParams
import com.garlenex.fourSecure.models.server.user.UserPrivilegeParams
import com.garlenex.fourSecure.models.server.user.UserPushedPostParams
import com.garlenex.fourSecure.models.server.user.UserReportResponse
import com.garlenex.fourSecure.models.server.user.UserSipCallListParams
import com.garlenex.fourSecure.models.server.user.UserSipCallListPostResponse
import com.garlenex.fourSecure.models.translation.TranslInfoData
import com.garlenex.fourSecure.models.widgets.ModeControlParams
import com.garlenex.fourSecure.models.widgets.PanelModeInfo
import com.garlenex.fourSecure.models.widgets.Scene
import com.garlenex.fourSecure.models.widgets.SceneApplyParams
import com.garlenex.fourSecure.register.m2mToken
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.NetworkVolleyClient
import com.garlenex.fourSecure.services.networking.http.HttpMethod
import com.garlenex.fourSecure.services.networking.http.HttpRoute
import com.garlenex.fourSecure.services.networking.http.ServerApiHttpRoute
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import kotlin.text.Charsets

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One process-wide instance: its mutable baseUrl and authToken are read by every method that
 * builds a route, so a change made by one caller affects the next request any caller makes.
 */
object DefaultServerApiNetworkService : ServerApiNetworkService {
    /**
     * Log tag for every LogUtils line below; it is the object's simple class name.
     */
    val TAG =
        DefaultServerApiNetworkService::class.java.simpleName

    /**
     * Set once from the base_url string resource, the first time the object is used; request joins
     * it to each endpoint by plain concatenation with no separator, so any slash must already sit
     * in one of the two. The JvmName renames move the property's generated JVM accessors to
     * baseUrlValue, so they do not clash with the explicit getBaseUrl/setBaseUrl overrides below.
     */
    @get:JvmName("baseUrlValue") @set:JvmName("baseUrlValue") var baseUrl: String = UIHelper.getResString(R.string.base_url)
    /**
     * Holds the empty string until setAuthToken runs. Each method reads it at the moment it builds
     * its route, so a token set later never reaches requests that are already queued.
     */
    @get:JvmName("authTokenValue") @set:JvmName("authTokenValue") var authToken: String = ""

    // the accessor functions ServerApiNetworkService declares, over the two properties above
    override fun setBaseUrl(baseUrl: String) { this.baseUrl = baseUrl }
    override fun getBaseUrl(): String = baseUrl
    override fun setAuthToken(authToken: String) { this.authToken = authToken }
    /**
     * Declared nullable to match the interface, but it returns the non-null property, so callers
     * here never receive null.
     */
    override fun getAuthToken(): String? = authToken

    /**
     * The shared Volley client; request only uses it to enqueue, and the network work and callback
     * delivery happen inside it.
     */
    private val mVolleyClient = NetworkVolleyClient

    /***
     * region - Private Function
     */
    private fun appendQueryParamsIntoUrl(
        url: String,
        params: Map<String, Any>,
    ): String {
        // An empty map returns the input string untouched, so parameterless GET routes keep
        // exactly the concatenated URL.
        if (params.isEmpty()) return url

        // Uri.parse keeps any query already present; buildUpon then appends to it rather than
        // replacing it.
        val baseUri = Uri.parse(url)
        val newUri = baseUri.buildUpon()

        // appendQueryParameter percent-encodes each key and value, and value.toString() turns
        // non-strings into text. For example, a url ending in "/events" with an ordered map
        // {page=2, type=all} becomes ".../events?page=2&type=all", and a value "a b" is sent as
        // "a%20b". Pairs follow the map's iteration order.
        params.forEach { (key, value) ->
            newUri.appendQueryParameter(key, value.toString())
        }

        // The built Uri serialised back to a string is what DefaultServerApiRequest receives as
        // its URL.
        return newUri.build().toString()
    }

    /**
     * The single path every endpoint method uses: it returns at once after enqueueing, and later
     * invokes responseCallback exactly once with either Success(whole JSON body) or
     * Failure(NetworkException), depending on which Volley listener fires.
     */
    override fun request(
        route: HttpRoute,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    ) {
        // Only GET routes get their parameters in the query string. The cast to Map is unchecked,
        // and a null or non-Map parameters value leaves the URL bare. Other methods keep the bare
        // URL and hand the full route to DefaultServerApiRequest.
        var url = "$baseUrl${route.endPoint}"
        // URL GET 導入參數
        if (route.method == HttpMethod.GET) {
            (route.parameters as? Map<String, Any>)?.let { params ->
                url = appendQueryParamsIntoUrl(url, params)
            }
        }

        // The route's HttpMethod reduced to its raw value, which DefaultServerApiRequest takes as
        // methodValue.
        val volleyMethod = route.method.rawValue

        // The URL travels in an ObjectRef holder as urlRef. Volley delivers either the listener (a
        // response string) or the errorListener (a VolleyError) for one request, so each branch
        // below must end in a callback.
        val request = DefaultServerApiRequest(
            urlRef = kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = url },
            route = route,
            methodValue = volleyMethod,
            listener = { response ->
                LogUtils.d(TAG, "response: $response")

                try {
                    // Parsing happens inside the try together with the callbacks. As a result, a
                    // JSONException thrown while a caller unpacks the body, such as getJSONObject
                    // on an element that is not an object, is also caught below and reported as
                    // JSONParsingError.
                    val body = JSONObject(response)
                    // optBoolean never throws: a missing or unreadable "result" counts as false,
                    // so such a body becomes a failure even when HTTP returned 2xx.
                    val result = body.optBoolean("result", false)
                    // optString returns "" for absent keys; code and message are only used on the
                    // failure branch.
                    val code = body.optString("code")
                    val message = body.optString("message")
                    when (result) {
                        true -> {
                            // Success carries the entire envelope, not its "data" member; each
                            // caller decides what to extract.
                            responseCallback.invoke(Result.Success(body))
                        }

                        false -> {
                            // A well-formed body with result false is turned into a typed
                            // exception by the four-argument from, which gets the server code, the
                            // route, the message and the full body.
                            val exception = ServerApiNetworkException.from(code, route, message, body)
                            responseCallback.invoke(Result.Failure(exception))
                        }
                    }
                } catch (e: JSONException) {
                    // A JSONException without a message yields "", so the logged line and
                    // exception text are empty rather than "null".
                    val errorMessage = e.message ?: ""
                    LogUtils.e(TAG, "error: $errorMessage")
                    // The exception's hashCode, as a string, is used as the error code, so the
                    // value differs from one failure to the next.
                    val exception = ServerApiNetworkException.JSONParsingError(
                        e.hashCode().toString(),
                        errorMessage,
                    )
                    responseCallback.invoke(Result.Failure(exception))
                }
            },
            errorListener = { error ->
                val message = error.message ?: ""
                val httpStatusCode = error.networkResponse?.statusCode
                LogUtils.w(TAG, "error: $message")
                LogUtils.w(TAG, "httpStatusCode: $httpStatusCode")

                when (httpStatusCode) {
                    // A null status code means Volley got no HTTP response at all, so the kind of
                    // VolleyError is the only thing left to classify by.
                    null -> {
                        val exception =
                            if (error is NoConnectionError || error is NetworkError) {
                                // In Volley NoConnectionError is a subclass of NetworkError, so
                                // both land here. The user-facing text comes from the
                                // v2_mg_no_connection_error resource through the application
                                // instance, with the error's hashCode as the id.
                                ServerApiNetworkException.InternetNoConnectionError(
                                    error.hashCode(),
                                    MyApplication.getInstance()
                                        .getString(R.string.v2_mg_no_connection_error),
                                )
                            } else if (error is TimeoutError) {
                                // A timeout with no response maps to ActionTimeOut, whose text
                                // comes from the v2_mg_action_timeout resource.
                                ServerApiNetworkException.ActionTimeOut(
                                    MyApplication.getInstance()
                                        .getString(R.string.v2_mg_action_timeout)
                                )
                            } else {
                                // Any other VolleyError with no response falls back to a plain
                                // NetworkException carrying the Volley message, which may be "".
                                NetworkException(message)
                            }
                        responseCallback.invoke(Result.Failure(exception))
                    }

                    else -> {
                        // With a status code but no body bytes, the result is HttpNetworkError
                        // built from the status and the Volley message, for example status 500
                        // with a null data array.
                        val data = error.networkResponse?.data
                        if (data == null) {
                            val exception = ServerApiNetworkException.HttpNetworkError(
                                httpStatusCode,
                                message,
                            )
                            responseCallback.invoke(Result.Failure(exception))
                        } else {
                            // The body bytes are decoded as UTF-8. An empty array decodes to "",
                            // which JSONObject rejects, so a status-with-empty-body reply ends as
                            // JSONParsingError rather than HttpNetworkError; a non-JSON page (such
                            // as HTML on a 502) ends the same way.
                            val body = data.toString(Charsets.UTF_8)
                            LogUtils.d(TAG, "body: $body")
                            try {
                                val bodyJSONObject = JSONObject(body)
                                // A JSON error body goes to the two-argument from, together with
                                // the route, so a server's structured error on a 4xx/5xx reply
                                // still becomes a typed exception.
                                val exception = ServerApiNetworkException.from(
                                    route,
                                    bodyJSONObject
                                )
                                responseCallback.invoke(Result.Failure(exception))
                            } catch (e: JSONException) {
                                val errorMessage = e.message ?: ""
                                LogUtils.w(TAG, "error: $message")
                                val exception = ServerApiNetworkException.JSONParsingError(
                                    e.hashCode().toString(),
                                    errorMessage,
                                )
                                responseCallback.invoke(Result.Failure(exception))
                            }
                        }

                    }
                }
            },
        )

        // The request's url and headers are read back from the built request object, so the log
        // shows what DefaultServerApiRequest will actually send, not just the route.
        LogUtils.d(TAG, "==============================")
        LogUtils.d(TAG, "url: ${request.url}")
        LogUtils.d(TAG, "method: ${route.method}")
        LogUtils.d(TAG, "headers: ${request.headers}")
        LogUtils.d(TAG, "params: ${route.parameters}")
        LogUtils.d(TAG, "==============================")
        // Enqueueing is the last step; the method returns before any network traffic, and the
        // callback runs later from the Volley client.
        mVolleyClient.addToRequestQueue(request)
    }

    /**
     * Maps a possibly null VolleyError to a Failure like errorListener does. It does not separate
     * connection or timeout errors, and it builds the server exception from code and message
     * without a route. A null error gives NetworkException("").
     */
    private fun getErrorResult(
        error: VolleyError?,
    ): Result<*, *> {
        val message = error?.message ?: ""
        val httpStatusCode = error?.networkResponse?.statusCode

        // No response status, including a null error, always yields a plain NetworkException.
        return if (httpStatusCode == null) {
            val exception = NetworkException(message)
            Result.Failure(exception)
        } else {
            // The safe calls repeat because error is nullable here, though a non-null status
            // already implies a response.
            val data = error?.networkResponse?.data
            if (data == null) {
                val exception = ServerApiNetworkException.HttpNetworkError(
                    httpStatusCode,
                    message,
                )
                Result.Failure(exception)
            } else {
                // The same UTF-8 decode as in request; an empty or non-JSON body falls to the
                // JSONParsingError branch.
                val body = data.toString(Charsets.UTF_8)
                LogUtils.d(TAG, "body: $body")
                try {
                    val bodyJSONObject = JSONObject(body)
                    // optString already returns a String, so toString() leaves the value as is;
                    // absent keys give "".
                    val code = bodyJSONObject.optString("code").toString()
                    val message = bodyJSONObject.optString("message")
                    val exception = ServerApiNetworkException.from(
                        code,
                        message = message,
                    )
                    Result.Failure(exception)
                } catch (e: JSONException) {
                    val errorMessage = e.message ?: ""
                    LogUtils.w(TAG, "error: $message")
                    val exception = ServerApiNetworkException.JSONParsingError(
                        e.hashCode().toString(),
                        errorMessage,
                    )
                    Result.Failure(exception)
                }
            }

        }
    }

    /**
     * Fetches translation info for a dealer group and app name. The "data" object, or an empty
     * JSONObject when it is absent or not an object, becomes TranslInfoData, so a body with no
     * data still reports Success.
     */
    override fun getTranslInfo(dealerGroup: Int, appName: String, responseCallback: (result: Result<TranslInfoData, NetworkException>) -> Unit) {
        request(ServerApiHttpRoute.GetTranslInfo(authToken, dealerGroup, appName)) { result ->
                when (result) {
                    is Result.Success -> {
                        val translDataJsonObject = result.data.optJSONObject("data") ?: JSONObject()
                        val data = TranslInfoData(translDataJsonObject)
                        responseCallback(Result.Success(data))
                    }

                    is Result.Failure -> {
                        responseCallback(result)
                    }
                }
            }
    }

     /**
      * Needs no auth token: the route carries only the user id and the tablet flag, and the raw
      * envelope goes back to the caller.
      */
     override fun forgotPassword(
        userId: String,
        isTablet: Boolean,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.ForgotPassword(userId, isTablet)) { result ->
             responseCallback(result)
         }
     }

     /**
      * code may be null and is passed through unchanged. On success, InstallerAccessResponse is
      * built from the whole envelope rather than from "data".
      */
     override fun installerAccess(
         panelMac: String,
         code: String?,
         responseCallback: (Result<InstallerAccessResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.InstallerAccess(authToken, panelMac, code)) { result ->
             when (result) {
                 is Result.Success -> {
                     val accessResponse = InstallerAccessResponse(result.data)
                     responseCallback.invoke(Result.Success(accessResponse))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }

         }
     }

     /**
      * The callback is optional. With null, the request is still sent, but its outcome is dropped.
      */
     override fun installerExit(
         responseCallback: ((Result<JSONObject, NetworkException>) -> Unit)?,
     ) {
         request(ServerApiHttpRoute.InstallerExit(authToken)) { result ->
             responseCallback?.invoke(result)
         }
     }

     /**
      * Installer counterpart of forgotPassword. It also sends no auth token and returns the raw
      * envelope.
      */
     override fun installerForgotPassword(
         userId: String,
         isTablet: Boolean,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.InstallerForgotPassword(userId, isTablet)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Uses the PostPanelsPanel route with the panel MAC. The whole envelope is parsed into
      * UserLoginData, the same type userLogin yields.
      */
     override fun panelLogin(
         panelMac: String,
         responseCallback: (Result<UserLoginData, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostPanelsPanel(authToken, panelMac)) { result ->
             when (result) {
                 is Result.Success -> {
                     val userLoginData = UserLoginData(result.data)
                     responseCallback.invoke(Result.Success(userLoginData))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Sends the favourite flag for one panel; the caller gets the raw envelope.
      */
     override fun setFavoritePanel(
         panelMac: String,
         isFavorite: Boolean,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostPanelsFavorite(authToken, panelMac, isFavorite)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Renames a panel through the PutPanelsPanelName route; success is whatever envelope the
      * server returns.
      */
     override fun renamePanel(
         panelMac: String,
         name: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PutPanelsPanelName(authToken, panelMac, name)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * A credential login with no auth token: account, password and app name go in the route, and
      * UserLoginData is built from the full envelope. Nothing here stores a token; setAuthToken
      * must be called separately.
      */
     override fun userLogin(
         account: String,
         password: String,
         appName: String,
         responseCallback: (Result<UserLoginData, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.UserLogin(account, password, appName)) { result ->
             when (result) {
                 is Result.Success -> {
                     val userLoginData = UserLoginData(result.data)
                     responseCallback.invoke(Result.Success(userLoginData))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Deletes the account identified by userId, sending the current token as well.
      */
     override fun deleteUserAccount(
         userId: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.DeleteUserAccount(authToken, userId)) { result ->
             responseCallback.invoke(result)
         }
     }

    /**
     * Sends only the current token; the server decides whose installer account is removed.
     */
    override fun deleteInstallerAccount(
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    ) {
        request(ServerApiHttpRoute.DeleteInstallerAccount(authToken)) { result ->
            responseCallback.invoke(result)
        }
    }

     /**
      * twoStepToken may be null and is forwarded as is. InstallerLoginData is built from the
      * entire envelope.
      */
     override fun installerLogin(
         account: String,
         password: String,
         twoStepToken: String?,
         responseCallback: (Result<InstallerLoginData, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.InstallerLogin(account, password, twoStepToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val installerLoginData = InstallerLoginData(result.data)
                     responseCallback.invoke(Result.Success(installerLoginData))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * The "data" object, or an empty object when it is missing, becomes About, so an empty reply
      * still reports Success.
      */
     override fun getAboutInfo(
         isShowServiceTime: Boolean,
         responseCallback: (Result<About, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetAboutInfo(authToken, isShowServiceTime)) { result ->
             when (result) {
                 is Result.Success -> {
                     val aboutData = result.data.optJSONObject("data") ?: JSONObject()
                     val data = About(aboutData)
                     responseCallback(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback(result)
                 }
             }

         }
     }

     /**
      * Sends account and password without the auth token; the URL, if any, stays inside the raw
      * envelope for the caller to read.
      */
     override fun getBillingUrl(
         account: String,
         password: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetBillingUrl(account, password)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Gson maps the "data" object to FaultDashboardGetResponse. A missing "data" is mapped from
      * "{}", giving an instance whose fields all take Gson's unset values instead of a failure.
      */
     override fun getFaultDashboard(
         responseCallback: (Result<FaultDashboardGetResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetFaultDashboard(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val responseJsonObject = result.data.optJSONObject("data") ?: JSONObject()
                     val data = Gson().fromJson(
                         responseJsonObject.toString(),
                         FaultDashboardGetResponse::class.java
                     )
                     responseCallback.invoke(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Unlike the dashboard call, Gson reads the whole envelope here, so PanelAreaGetResponse
      * fields are matched against the top-level keys, not those inside "data".
      */
     override fun getPanelArea(
         responseCallback: (Result<PanelAreaGetResponse, NetworkException>) -> Unit,
     ) {
        request(ServerApiHttpRoute.GetPanelArea(authToken)) { result ->
            when (result) {
                is Result.Success -> {
                    val responseJsonObject = result.data
                    // Gson exceptions are not JSONException, so a malformed field here is not
                    // turned into a Failure by request's catch.
                    val data = Gson().fromJson(
                        responseJsonObject.toString(),
                        PanelAreaGetResponse::class.java
                    )
                    responseCallback.invoke(Result.Success(data))
                }

                is Result.Failure -> {
                    responseCallback.invoke(result)
                }
            }
        }
     }

     /**
      * deviceId may be null and is passed to the route unchanged; the envelope is returned raw.
      */
     override fun getPanelDevice(
         deviceId: String?,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetPanelDevice(authToken, deviceId)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * A missing or non-object "data" yields Failure(NetworkException("No data in response"))
      * instead of an empty model, unlike getFaultDashboard.
      */
     override fun getPanelGeofencingInfo(
         responseCallback: (Result<PanelGeofencingInfoGetResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetPanelGeofencingInfo(authToken)) { result ->
            when (result) {
                is Result.Success -> {
                    val responseJsonObject = result.data.optJSONObject("data")
                    if (responseJsonObject != null) {
                        // The TypeToken gives Gson the full declared type; for this non-generic
                        // class it has the same effect as passing the class.
                        val jsonType = object : TypeToken<PanelGeofencingInfoGetResponse>() {}.type
                        val data: PanelGeofencingInfoGetResponse = Gson().fromJson(
                            responseJsonObject.toString(),
                            jsonType
                        )
                        responseCallback.invoke(Result.Success(data))
                    } else {
                        responseCallback.invoke(Result.Failure(NetworkException("No data in response")))
                    }
                }

                is Result.Failure -> {
                    responseCallback.invoke(result)
                }
            }
         }
     }

     override fun getPanelGeofencingSetting(
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetPanelGeofencingSetting(authToken)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * The elvis branch runs only when "data" is missing, because invoke returns Unit, which is
      * never null, so a successful let never falls through to the failure callback.
      */
     override fun getPanelInfo(
         responseCallback: (Result<PanelInfoResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetPanelInfo(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     result.data.optJSONObject("data")?.let { responseJsonObject ->
                         val data = Gson().fromJson(
                             responseJsonObject.toString(),
                             PanelInfoResponse::class.java
                         )
                         responseCallback.invoke(Result.Success(data))
                     } ?: responseCallback.invoke(Result.Failure(NetworkException("No data in response")))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Extracts one string from "data". optString gives "" when "face_id" is absent and "data"
      * defaults to an empty object, so the caller can receive Success("").
      */
     override fun getPanelLastFaceId(
         responseCallback: (Result<String, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetPanelLastFaceId(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val responseJsonObject = result.data.optJSONObject("data") ?: JSONObject()
                     val faceId = responseJsonObject.optString("face_id")
                     responseCallback.invoke(Result.Success(faceId))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Same pattern as getPanelLastFaceId but reads "uid"; a missing key or missing "data" gives
      * Success("").
      */
     override fun getPanelLastUidTag(
         responseCallback: (Result<String, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetPanelLastUidTag(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val responseJsonObject = result.data.optJSONObject("data") ?: JSONObject()
                     val uid = responseJsonObject.optString("uid")
                     responseCallback.invoke(Result.Success(uid))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Reads the panel mode for the current token and hands back the raw envelope.
      */
     override fun getPanelMode(
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetPanelMode(authToken)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Posts the given PanelModePostParams unchanged; the envelope is returned without inspection.
      */
     override fun doPostPanelMode(
         panelModePostParams: PanelModePostParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostPanelMode(authToken, panelModePostParams)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Named arguments build the room route from the token, room id and device id list; an empty
      * list is passed on as is.
      */
     override fun addDevicesIntoRoom(
         roomId: String,
         deviceIds: List<String>,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(
             ServerApiHttpRoute.PostRoomRoomDevices(
                 authToken = authToken,
                 roomId = roomId,
                 deviceIds = deviceIds,
             )
         ) { result ->
             responseCallback(result)
         }
     }

     /**
      * Raw envelope pass-through for the panel PIN code route.
      */
     override fun getPanelPinCode(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
         request(ServerApiHttpRoute.GetPanelPinCode(authToken)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Provision is built from the whole envelope, not from "data".
      */
     override fun getPanelProvision(
         responseCallback: (Result<Provision, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetPanelProvision(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val provision = Provision(result.data)
                     responseCallback.invoke(Result.Success(provision))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Returns the raw envelope of the panel list; parsing it is left to the caller.
      */
     override fun getPanels(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
         request(ServerApiHttpRoute.GetPanels(authToken)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * RegisterScaipAccount is built from the full envelope on success.
      */
     override fun getScaipAccount(
         responseCallback: (Result<RegisterScaipAccount, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetRegisterScaipAccount(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val registerScaipAccount = RegisterScaipAccount(result.data)
                     responseCallback.invoke(Result.Success(registerScaipAccount))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Raw envelope of the user info route, with no unpacking.
      */
     override fun getUserInfo(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
         request(ServerApiHttpRoute.GetUserInfo(authToken)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Maps "data", or "{}" when absent, through Gson into UserReportResponse, so a missing
      * payload is still Success.
      */
     override fun getUserReport(
         responseCallback: (Result<UserReportResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetUserReport(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val responseJsonObject = result.data.optJSONObject("data") ?: JSONObject()
                     val userReportResponse = Gson().fromJson(
                         responseJsonObject.toString(),
                         UserReportResponse::class.java
                     )
                     responseCallback.invoke(Result.Success(userReportResponse))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * The callback is passed straight to request with no wrapper lambda; this behaves the same as
      * the forwarding lambdas elsewhere.
      */
     override fun getVoucherLevel(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
         request(ServerApiHttpRoute.GetVoucherLevel(authToken), responseCallback)
     }

     /**
      * "data" is expected to be an array whose elements are all JSON objects. A missing array
      * gives an empty list, and the cast fails for any element that is not an object.
      */
     override fun getAnnouncementList(
         responseCallback: (Result<ArrayList<JSONObject>, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetAnnouncement(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val responseJsonArray = result.data.optJSONArray("data") ?: JSONArray()
                     val data = arrayListOf<JSONObject>()
                     for (i in 0..<responseJsonArray.length()) {
                         // get(i) returns Any and the cast is to JSONObject. A ClassCastException
                         // is not a JSONException, so request's catch does not turn it into a
                         // Failure.
                         data.add(responseJsonArray.get(i) as JSONObject)
                     }
                     responseCallback.invoke(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Requests a token for one IP camera through a POST route; "data", or an empty object,
      * becomes AgoraCamToken.
      */
     override fun getAgoraToken(
         ipCamMac: String,
         responseCallback: (Result<AgoraCamToken, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostAgoraToken(authToken, ipCamMac)) { result ->
             when (result) {
                 is Result.Success -> {
                     // A missing "data" still produces an AgoraCamToken, built from an empty
                     // object.
                     val agoraCamToken =
                         AgoraCamToken(result.data.optJSONObject("data") ?: JSONObject())
                     responseCallback.invoke(Result.Success(agoraCamToken))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Posts a wake-up for the camera MAC; the caller receives the raw envelope.
      */
     override fun doPostIPCamWakeUp(
         ipCamMac: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostIpCamWakeUp(authToken, ipCamMac)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Sends a keep-alive PUT for one camera; the route class is named PutIpCamKeepALive as it
      * stands.
      */
     override fun doPutIPCamKeepAlive(
         ipCamMac: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PutIpCamKeepALive(authToken, ipCamMac)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * deviceCategory may be null. Gson reads the whole envelope into ArConfigsResponse, so its
      * fields match top-level keys.
      */
     override fun getARDeviceInfo(
         deviceCategory: String?,
         responseCallback: (Result<ArConfigsResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetARDeviceInfo(authToken, deviceCategory)) { result ->
             when (result) {
                 is Result.Success -> {
                     val arConfigsResponse = Gson().fromJson(
                         result.data.toString(),
                         ArConfigsResponse::class.java
                     )
                     responseCallback.invoke(Result.Success(arConfigsResponse))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Missing "data" yields Success with an empty list rather than a failure. Each element is
      * turned into an Event through its JSONObject constructor.
      */
     override fun getEventList(
         params: EventGetParams,
         responseCallback: (Result<List<Event>, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetEvent(authToken, params)) { result ->
             when (result) {
                 is Result.Success -> {
                     val jsonArray = result.data.optJSONArray("data")
                     val events = arrayListOf<Event>()
                     if (jsonArray != null) {
                         // getJSONObject throws JSONException for a non-object element. Because
                         // this runs inside request's try, the caller then gets
                         // Failure(JSONParsingError) and no partial list.
                         for (i in 0 until jsonArray.length()) {
                             val jsonObject = jsonArray.getJSONObject(i)
                             val event = Event(jsonObject)
                             events.add(event)
                         }
                     }
                     responseCallback.invoke(Result.Success(events))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Gson maps the whole envelope, not "data", into EventDeviceCaptureLatestGetResponse.
      */
     override fun getCamDashboardInfo(
         params: EventDeviceCaptureLatestGetParams,
         responseCallback: (Result<EventDeviceCaptureLatestGetResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetEventDeviceCaptureLatest(authToken, params)) { result ->
             when (result) {
                 is Result.Success -> {
                     val camDashboardInfo = Gson().fromJson(
                         result.data.toString(),
                         EventDeviceCaptureLatestGetResponse::class.java
                     )
                     responseCallback.invoke(Result.Success(camDashboardInfo))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Raw envelope pass-through for the connection check of one IP camera.
      */
     override fun checkIPCamConnection(
         ipCamMac: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.CheckIPCamConnection(authToken, ipCamMac)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Uses only the first element of the "data" array. For example, [a, b] yields a mapped from
      * a, and a missing or empty array yields Failure(NetworkException("No data in response")).
      */
     override fun getIPCamDevice(
         ipCamMac: String,
         responseCallback: (Result<IPCamDeviceGetResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetIPCamDevice(authToken, ipCamMac)) { result ->
             when (result) {
                 is Result.Success -> {
                     val responseJsonArray = result.data.optJSONArray("data")
                     if (responseJsonArray != null && responseJsonArray.length() > 0) {
                         // getJSONObject(0) throws JSONException if the first element is not an
                         // object; request's catch reports that as JSONParsingError.
                         val responseJsonObject = responseJsonArray.getJSONObject(0)
                         val ipCamDeviceGetResponse = Gson().fromJson(
                             responseJsonObject.toString(),
                             IPCamDeviceGetResponse::class.java
                         )
                         responseCallback.invoke(Result.Success(ipCamDeviceGetResponse))
                     } else {
                         responseCallback.invoke(Result.Failure(NetworkException("No data in response")))
                     }
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * The caller's JSONArray of area names goes into the route as given; no validation happens
      * here.
      */
     override fun doPostAreaName(
         areaNameList: JSONArray,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostAreaName(authToken, areaNameList)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Subscribes one Dahua device by id and returns the raw envelope.
      */
     override fun doPostDahuaSubscribe(
         deviceId: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostDahuaSubscribe(authToken, deviceId)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Sends DeviceBypassParams on the V2 bypass route; the reply is passed back as is.
      */
     override fun doPostDeviceBypassV2(
         params: DeviceBypassParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostDeviceBypassV2(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * DBT and SFB below are separate route classes under PostDeviceControlAPI that take the same
      * DeviceControlParams; the caller picks one by the method it calls.
      */
     override fun doPostDeviceControlDbt(
         params: DeviceControlParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostDeviceControlAPI.DBT(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * SFB variant of device control; same token and params shape as DBT.
      */
     override fun doPostDeviceControlSFB(
         params: DeviceControlParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostDeviceControlAPI.SFB(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Posts an RF request for the device id; the raw envelope returns.
      */
     override fun doPostDeviceRf(
         id: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostDeviceRf(authToken, id)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Takes DeviceSaanetPostParams for the PostDeviceTaiseia route, with no conversion between
      * them.
      */
     override fun doPostDeviceTaiseia(
         params: DeviceSaanetPostParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostDeviceTaiseia(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Thermostat params are forwarded unchanged with the token.
      */
     override fun doPostDeviceThermostat(
         params: DeviceThermostatPostParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostDeviceThermostat(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Forwards DeviceWssControlPostParams and returns the raw envelope.
      */
     override fun doPostDeviceWssControl(
         params: DeviceWssControlPostParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostDeviceWssControl(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Posts an event built by the caller in EventEventParams.
      */
     override fun doPostEventEvent(
         params: EventEventParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostEventEvent(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Sends a door unlock for the camera MAC; success means only that the envelope's result flag
      * was true.
      */
     override fun doPostIPCamDoorUnlock(
         ipCamMac: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostIPCamDoorUnlock(authToken, ipCamMac)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Posts new camera settings; compare doPutIPCamSetting, which sends only the MAC.
      */
     override fun doPostIPCamSetting(
         params: IPCamSettingParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostIPCamSetting(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * P2pVideoPostResponse is built from the full envelope on success.
      */
     override fun doPostKvsP2pVideo(
         ipCamMac: String,
         responseCallback: (Result<P2pVideoPostResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostKvsP2pVideo(authToken, ipCamMac)) { result ->
             when (result) {
                 is Result.Success -> {
                     val p2pVideoPostResponse = P2pVideoPostResponse(result.data)
                     responseCallback.invoke(Result.Success(p2pVideoPostResponse))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Passes PanelDeviceControlPostParams to the route and returns the envelope.
      */
     override fun doPostPanelDeviceControl(
         params: PanelDeviceControlPostParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostPanelDeviceControl(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Raw pass-through for panel device set.
      */
     override fun doPostPanelDeviceSet(
         params: PanelDeviceSetParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostPanelDeviceSet(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * The action string goes into the route unchanged; this method does not check which actions
      * are allowed.
      */
     override fun doPostPanelDoProgram(
         action: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostPanelDoProgram(authToken, action)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Posts geofencing settings; reading them back uses getPanelGeofencingSetting or
      * getPanelGeofencingInfo.
      */
     override fun doPostPanelGeofencingSetting(
         params: PanelGeofencingSettingParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostPanelGeofencingSetting(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Posts PanelPinCodeParams; the reply envelope is returned untouched.
      */
     override fun doPostPanelPinCode(
         params: PanelPinCodeParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostPanelPinCode(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * The current and new codes travel together in one request, so the server can check the old
      * code before applying the new one.
      */
     override fun doPostChangePinCode(
         currentCode: String,
         newCode: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(
             ServerApiHttpRoute.PostChangePinCode(
                 authToken = authToken,
                 currentCode = currentCode,
                 newCode = newCode
             )
         ) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Sends a panel trigger built from PanelTriggerParams.
      */
     override fun doPostPanelTrigger(
         params: PanelTriggerParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostPanelTrigger(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Implemented with the PostRegisterEmail route, sending the token along with
      * RegisterEmailParams.
      */
     override fun sendVerifyEmail(
         params: RegisterEmailParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostRegisterEmail(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Posts SCAIP registration params; getScaipAccount reads the account back.
      */
     override fun doPostRegisterScaip(
         params: RegisterScaipParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostRegisterScaip(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Registers VOIP for one device MAC and forwards the reply.
      */
     override fun doPostRegisterVOIP(
         deviceMac: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostRegisterVOIP(authToken, deviceMac)) { result ->
             responseCallback.invoke(result)
        }
     }

     /**
      * Posts the email for the current user's info; installers use doPostInstallerInfo.
      */
     override fun doPostUserInfo(
         email: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostUserInfo(authToken, email)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * The explicit lambda parameter type only restates what inference already gives; the
      * behaviour matches the other pass-throughs.
      */
     override fun doPostUserPushed(
         params: UserPushedPostParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostUserPushed(authToken, params)) { result: Result<JSONObject, NetworkException> ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Posts with only the token; the envelope comes back raw.
      */
     override fun doPostGoogleCardsSetup(
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
         request(ServerApiHttpRoute.PostGoogleCardsSetup(authToken)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * The enum is reduced to its value property before it reaches the route, so the route only
      * sees the raw value.
      */
     override fun doPostPanelPinCodeBindGoogleWallet(
         area: String,
         userName: String,
         pinCode: String,
         bindingDeviceType: GoogleWalletBindingDeviceType,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
         request(
             ServerApiHttpRoute.PostPinCodeBindWallet(
                 authToken = authToken,
                 area = area,
                 userName = userName,
                 pinCode = pinCode,
                 bindingDeviceType = bindingDeviceType.value
             )
         ) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Reads the wallet binding for the current token.
      */
     override fun getPanelPinCodeBindGoogleWallet(
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
         request(ServerApiHttpRoute.GetPinCodeBindWallet(authToken)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Installer counterpart of doPostUserInfo, sending an email with the token.
      */
     override fun doPostInstallerInfo(
         email: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostInstallerInfo(authToken, email)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Named arguments pass the token and InstallerPrivilegeParams to the PUT route.
      */
     override fun doPutInstallerPrivilege(
         params: InstallerPrivilegeParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(
             ServerApiHttpRoute.PutInstallerPrivilege(
            authToken = authToken,
            params = params
         )) { result ->
             responseCallback.invoke(result)
         }
     }
    
     /**
      * Sends only the camera MAC on a PUT, unlike doPostIPCamSetting, which carries
      * IPCamSettingParams.
      */
     override fun doPutIPCamSetting(
         ipCamMac: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PutIPCamSetting(authToken, ipCamMac)) { result ->
             responseCallback.invoke(result)
         }
     }
    
     /**
      * Forwards UserPrivilegeParams on a PUT and returns the reply.
      */
     override fun doPutUserPrivilege(
         params: UserPrivilegeParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PutUserPrivilege(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Uses the PostRegisterMobileLite route. The Success branch re-wraps the same body, so the
      * caller sees the same result as a plain forward.
      */
     override fun doPostInstallerPanel(
         params: InstallerPanelPostParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostRegisterMobileLite(authToken, params)) { result ->
             when (result) {
                 is Result.Success -> {
                     val data = result.data
                     responseCallback.invoke(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Posts backup or restore params for an installer panel and forwards the envelope.
      */
     override fun doPostInstallerPanelBackupRestore(
         params: InstallerPanelBackupRestoreParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostInstallerPanelBackupRestore(authToken, params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Unpacks "data" into UserSipCallListPostResponse with Gson; a missing or non-object "data"
      * becomes Failure("No data in response").
      */
     override fun doPostUserSipCallList(
         params: UserSipCallListParams,
         responseCallback: (Result<UserSipCallListPostResponse, NetworkException>) -> Unit,
     ) {
         // null is passed where other routes take authToken, so this request is built without the
         // stored token.
         request(ServerApiHttpRoute.PostUserSipCallList(null, params)) { result ->
            when (result) {
                is Result.Success -> {
                    val responseJsonObject = result.data.optJSONObject("data")
                    if (responseJsonObject != null) {
                        val jsonType = object : TypeToken<UserSipCallListPostResponse>() {}.type
                       val data: UserSipCallListPostResponse =
                           Gson().fromJson(responseJsonObject.toString(), jsonType)
                        responseCallback.invoke(Result.Success(data))
                    } else {
                        responseCallback.invoke(Result.Failure(NetworkException("No data in response")))
                    }
                }

                is Result.Failure -> {
                    responseCallback.invoke(result)
                }
            }
         }
     }

     /**
      * PUT counterpart of doPostKvsP2pVideo; it returns the raw envelope instead of a
      * P2pVideoPostResponse.
      */
     override fun doPutKvsP2pVideo(
         ipCamMac: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PutKvsP2pVideo(authToken, ipCamMac)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Sends only the token on the panel device PUT route.
      */
     override fun doPutPanelDevice(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
         request(ServerApiHttpRoute.PutPanelDevice(authToken)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * PUT on the panel PIN code route with the token only; the reply is forwarded.
      */
     override fun doPutPanelPinCode(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
         request(ServerApiHttpRoute.PutPanelPinCode(authToken)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * The route is built from the User object rather than from authToken, so it works with
      * whatever credentials that object holds. A missing "data" gives an empty list.
      */
     override fun widgetGetModes(
         user: User,
         responseCallback: (Result<List<PanelModeInfo>, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.WidgetGetModes(user)) { result ->
             when (result) {
                 is Result.Success -> {
                     val panelModeDataList = arrayListOf<PanelModeInfo>()
                     val responseJsonArray = result.data.optJSONArray("data")
                     if (responseJsonArray != null) {
                         panelModeDataList.clear()
                         for (i in 0 until responseJsonArray.length()) {
                             val panelModeDataJsonObject = responseJsonArray.getJSONObject(i)
                             val panelModeData = PanelModeInfo(panelModeDataJsonObject)
                             panelModeDataList.add(panelModeData)
                         }
                     }
                     // toList() hands back a read-only copy, so the caller cannot add to the list
                     // built here.
                     responseCallback.invoke(Result.Success(panelModeDataList.toList()))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Built from ModeControlParams alone, with no stored token.
      */
     override fun widgetMode(
         params: ModeControlParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.WidgetMode(params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Scene apply is also built from its params alone and returns the envelope.
      */
     override fun widgetSceneApply(
         params: SceneApplyParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.WidgetSceneApply(params)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * deviceId and items may both be null and reach the route as given.
      */
     override fun getDahuaDeviceOpenDetailList(
         deviceId: String?,
         items: List<String>?,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(
             ServerApiHttpRoute.GetDahuaDeviceOpenDetailList(
                 authToken = authToken,
                 deviceId = deviceId,
                 items = items,
             )
         ) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Returns the snapshot URL string from "data". A missing "data" is a Failure, but a missing
      * "url" key inside it gives Success("").
      */
     override fun getDahuaSnapshot(
         deviceId: String,
         responseCallback: (Result<String, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetDahuaSnapshot(authToken, deviceId)) { result ->
             when (result) {
                 is Result.Success -> {
                    val snapshot = result.data.optJSONObject("data")
                    // return@request leaves this lambda right after the failure callback, so the
                    // code below only runs when "data" is an object.
                    snapshot ?: return@request responseCallback(Result.Failure(NetworkException("No data in response")))
                    val url = snapshot.optString("url")
                    responseCallback.invoke(Result.Success(url))
                }

                 is Result.Failure -> {
                    responseCallback(result)
                }
             }
         }
     }

     /**
      * Maps "data" to DahuaUserTokenResponse; without it the caller gets Failure("No data in
      * response").
      */
     override fun getDahuaUserToken(
        responseCallback: (Result<DahuaUserTokenResponse, NetworkException>) -> Unit
    ) {
        request(ServerApiHttpRoute.GetDahuaUserToken(authToken)) { result ->
            when (result) {
                is Result.Success -> {
                    val token = result.data.optJSONObject("data")
                    if (token != null) {
                        val jsonType = object : TypeToken<DahuaUserTokenResponse>() {}.type
                        // The explicit type argument fixes fromJson's return type, since a bare
                        // Type argument gives Gson no class to infer from.
                        val data = Gson().fromJson<DahuaUserTokenResponse>(token.toString(), jsonType)
                        responseCallback.invoke(Result.Success(data))
                    } else {
                        responseCallback.invoke(Result.Failure(NetworkException("No data in response")))
                    }
                }

                is Result.Failure -> {
                    responseCallback.invoke(result)
                }
            }
        }
     }

     /**
      * Builds each HikvisionCamInfo by hand from eight string fields, and sets isEZVIZCam to true
      * on every entry. A missing array gives an empty list.
      */
     override fun getEzvizDeviceList(
         responseCallback: (Result<ArrayList<HikvisionCamInfo>, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetHikvisionEzvizDeviceList(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val hikvisionCamInfoList = arrayListOf<HikvisionCamInfo>()
                     val responseJsonArray = result.data.optJSONArray("data")
                     if (responseJsonArray != null) {
                         for (i in 0 until responseJsonArray.length()) {
                             // getJSONObject throws JSONException for a non-object element, which
                             // request reports as JSONParsingError in place of the whole list.
                             val responseJsonObject = responseJsonArray.getJSONObject(i)
                             val deviceSerial = responseJsonObject.optString("device_serial")
                             val deviceName = responseJsonObject.optString("device_name")
                             val model = responseJsonObject.optString("model")
                             val deviceType = responseJsonObject.optString("device_type")
                             val status = responseJsonObject.optString("status")
                             // Unlike the other keys, which use underscores, this one is read as
                             // "isEncrypt", and it stays a string, so a JSON boolean arrives as
                             // "true" or "false".
                             val isEncrypt = responseJsonObject.optString("isEncrypt")
                             val deviceVersion = responseJsonObject.optString("device_version")
                             val validateCode = responseJsonObject.optString("validate_code")
                             hikvisionCamInfoList.add(HikvisionCamInfo(
                                 deviceSerial = deviceSerial,
                                 deviceName = deviceName,
                                 model = model,
                                 deviceType = deviceType,
                                 status = status,
                                 isEncrypt = isEncrypt,
                                 deviceVersion = deviceVersion,
                                 validateCode = validateCode,
                                 isEZVIZCam = true,
                             ))
                         }
                     }
                     responseCallback.invoke(Result.Success(hikvisionCamInfoList))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Re-wraps the same envelope in Success, which gives the same result as forwarding it.
      */
     override fun getVestaCamInitialization(
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetVestaCamInitialization(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val data = result.data
                     responseCallback.invoke(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * beginTime and endTime are forwarded as given, with no parsing or range check, to the
      * GetDahuaRecords route. Each element of "data" becomes a PlaybackRecordData, and a missing
      * array gives an empty list.
      */
     override fun getSDCardRecords(
         deviceId: String,
         beginTime: String,
         endTime: String,
         responseCallback: (Result<List<PlaybackRecordData>, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetDahuaRecords(authToken, deviceId, beginTime, endTime)) { result ->
             when (result) {
                 is Result.Success -> {
                     val records = arrayListOf<PlaybackRecordData>()
                     val responseJsonArray = result.data.optJSONArray("data")
                     if (responseJsonArray != null) {
                         records.clear()
                         for (i in 0 until responseJsonArray.length()) {
                             val record = responseJsonArray.getJSONObject(i)
                             val playbackRecordData = PlaybackRecordData(record)
                             records.add(playbackRecordData)
                         }
                     }
                     responseCallback.invoke(Result.Success(records.toList()))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * The duration string is passed as the route's durationMS argument unchanged; operation is
      * passed as is as well.
      */
     override fun controlPTZ(
         deviceId: String,
         operation: String,
         duration: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(
             ServerApiHttpRoute.PostDahuaControlMovement(
                 authToken = authToken,
                 deviceId = deviceId,
                 operation = operation,
                 durationMS = duration,
             )
         ) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Formats the SD card of the given Dahua device through a PUT route and forwards the reply.
      */
     override fun formatDahuaSDCard(
         deviceId: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PutDahuaFormatSdCard(authToken, deviceId)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Sends the enable flag for human detection on one device.
      */
     override fun toggleDahuaHumanDetection(
         deviceId: String,
         isEnable: Boolean,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(
             ServerApiHttpRoute.PutDahuaHumanDetection(
                 authToken = authToken,
                 deviceId = deviceId,
                 isEnable = isEnable,
             )
         ) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Missing "data" gives an empty list. Each element goes through Scene's JSONObject
      * constructor, and a non-object element becomes JSONParsingError through request's catch.
      */
     override fun getHaScenes(responseCallback: (Result<ArrayList<Scene>, NetworkException>) -> Unit) {
         request(ServerApiHttpRoute.GetHaScenes(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val responseJsonArray = result.data.optJSONArray("data")
                     val sceneList = arrayListOf<Scene>()
                     if (responseJsonArray != null) {
                         for (i in 0 until responseJsonArray.length()) {
                             val sceneJsonObject = responseJsonArray.getJSONObject(i)
                             val scene = Scene(sceneJsonObject)
                             sceneList.add(scene)
                         }
                     }
                     responseCallback.invoke(Result.Success(sceneList))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Gson maps "data" into InstallerPanelConnectionResponse. The elvis failure only fires when
      * "data" is absent, since invoke returns a non-null Unit.
      */
     override fun getInstallerPanelConnection(
         panelMac: String,
         responseCallback: (Result<InstallerPanelConnectionResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetInstallerPanelConnection(authToken, panelMac)) { result ->
             when (result) {
                 is Result.Success -> {
                     result.data.optJSONObject("data")?.let { responseJsonObject ->
                        val installerPanelConnectionResponse = Gson().fromJson(
                            responseJsonObject.toString(),
                            InstallerPanelConnectionResponse::class.java
                        )
                        responseCallback.invoke(Result.Success(installerPanelConnectionResponse))
                    } ?: responseCallback.invoke(Result.Failure(NetworkException("No data in response")))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * channelNo is turned into its decimal string for the route, so 1 is sent as "1".
      */
     override fun getHikvisionSnapshot(
         deviceSerial: String,
         channelNo: Int,
         responseCallback: (Result<String, NetworkException>) -> Unit,
     ) {
         request(
             ServerApiHttpRoute.GetHikvisionSnapshot(
                 authToken = authToken,
                 deviceSerial = deviceSerial,
                 channelNo = channelNo.toString(),
             )
         ) { result ->
             when (result) {
                 is Result.Success -> {
                    val snapshot = result.data.optJSONObject("data")
                    snapshot ?: return@request responseCallback(Result.Failure(NetworkException("No data in response")))
                    // The URL key here is "picUrl", while getDahuaSnapshot reads "url". A missing
                    // key gives Success("").
                    val url = snapshot.optString("picUrl")
                    responseCallback.invoke(Result.Success(url))
                 }

                 is Result.Failure -> {
                     responseCallback(result)
                 }
             }
         }
     }

     /**
      * Same unpacking as getDahuaUserToken, but into HikvisionUserTokenResponse.
      */
     override fun getHikvisionUserToken(
         responseCallback: (Result<HikvisionUserTokenResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetHikvisionUserToken(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val token = result.data.optJSONObject("data")
                     if (token != null) {
                         val jsonType =
                             object : TypeToken<HikvisionUserTokenResponse>() {}.type
                         val hikvisionUserTokenResponse =
                             Gson().fromJson<HikvisionUserTokenResponse>(token.toString(), jsonType)
                         responseCallback.invoke(Result.Success(hikvisionUserTokenResponse))
                     } else {
                         responseCallback.invoke(Result.Failure(NetworkException("No data in response")))
                     }
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * The limit flag is passed in the route; the full envelope returns as Success.
      */
     override fun getPanelAccount(
         isEnableUserAccountLimit: Boolean,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(
             ServerApiHttpRoute.GetPanelAccount(
                 authToken = authToken,
                 isEnableUserAccountLimit = isEnableUserAccountLimit,
             )
         ) { result ->
             when (result) {
                 is Result.Success -> {
                     val data = result.data
                     responseCallback.invoke(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * isInstaller selects, inside the route, how the sub-account is added; the reply is forwarded
      * as a Success with the same body.
      */
     override fun doAddSlaveAccount(
         isInstaller: Boolean,
         params: RegisterUserParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.DoAddSlaveAccount(authToken, isInstaller, params)) { result ->
             when (result) {
                 is Result.Success -> {
                     val data = result.data
                     responseCallback.invoke(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Same shape as doAddSlaveAccount, but with RegisterLinkUserParams for linking an existing
      * user.
      */
     override fun doRegisterLinkUser(
         isInstaller: Boolean,
         params: RegisterLinkUserParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.DoRegisterLinkUser(authToken, isInstaller, params)) { result ->
             when (result) {
                 is Result.Success -> {
                     val data = result.data
                     responseCallback.invoke(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Sends the user id and the media request string on a PUT; both are passed as given.
      */
     override fun doPutMediaRequest(
         userId: String,
         mediaRequest: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.DoPutMediaRequest(authToken, userId, mediaRequest)) { result ->
             when (result) {
                 is Result.Success -> {
                     val data = result.data
                     responseCallback.invoke(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Implemented with the PostAuthChangeRole route. installerCodeCount may be null, and "data"
      * is mapped to AuthChangeRolePostResponse, with Failure when it is absent.
      */
     override fun validateCode(
         code: String,
         installerCodeCount: String?,
         responseCallback: (Result<AuthChangeRolePostResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostAuthChangeRole(authToken, code, installerCodeCount)) { result ->
             when (result) {
                 is Result.Success -> {
                     result.data.optJSONObject("data")?.let { jsonObject ->
                         val authChangeRolePostResponse =
                             Gson().fromJson(jsonObject.toString(), AuthChangeRolePostResponse::class.java)
                         responseCallback.invoke(Result.Success(authChangeRolePostResponse))
                     } ?: responseCallback.invoke(Result.Failure(NetworkException("No data in response")))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }
    
     /**
      * Uses m2mToken() instead of the stored authToken, so it works before login. The app type
      * decides which module is sent.
      */
     override fun getCountryCode(
         language: String,
         dealerId: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         // _4Secure maps to "security" and _GX to "medical"; any other app type sends a null
         // appType in CountryCodeGetParams.
         val module = when (AppType.getCurrent()) {
             AppType._4Secure -> "security"
             AppType._GX -> "medical"
             else -> null
         }

         // m2mToken() is called afresh on each request, so its current value is used at call time.
         request(
             ServerApiHttpRoute.GetCountryCode(
                 m2mToken = m2mToken(),
                 params = CountryCodeGetParams(
                     language = language,
                     dealerId = dealerId,
                     appType = module,
                 ),
             )
         ) { result ->
             when (result) {
                 is Result.Success -> {
                     val data = result.data
                     responseCallback.invoke(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }
    
     /**
      * Built from params alone, with no token. Gson reads the whole envelope into
      * DealerListGetResponse.
      */
     override fun getDealerList(
         params: DealerListGetParams,
         responseCallback: (Result<DealerListGetResponse, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetDealerList(params)) { result ->
             when (result) {
                 is Result.Success -> {
                     val jsonType = object : TypeToken<DealerListGetResponse>() {}.type
                     val data: DealerListGetResponse =
                         Gson().fromJson(result.data.toString(), jsonType)
                     responseCallback.invoke(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * The type argument becomes panelType in TimeZoneGetParams, and the route sits under
      * AuthTokenAPI.
      */
     override fun getTimeZone(
         type: String,
         dealerId: String,
         language: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
        request(
            ServerApiHttpRoute.AuthTokenAPI.GetTimeZone(
                authToken = authToken,
                params = TimeZoneGetParams(
                    language = language,
                    dealerId = dealerId,
                    panelType = type,
                ),
            )
        ) { result ->
            when (result) {
                is Result.Success -> {
                    val data = result.data
                    responseCallback.invoke(Result.Success(data))
                }

                is Result.Failure -> {
                    responseCallback.invoke(result)
                }
            }
        }
     }

     /**
      * Posts installer dealer params with no token and forwards the reply.
      */
     override fun doPostInstallerDealer(
         params: InstallerDealerPostParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostInstallerDealer(params)) { result ->
             responseCallback(result)
         }
     }

     /**
      * screamTime may be null; imei, action and screamTime all go into the route unchanged.
      */
     override fun doPostPanelAction(
         imei: String,
         action: String,
         screamTime: String?,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
         request(ServerApiHttpRoute.PostPanelAction(authToken, imei, action, screamTime)) { result ->
             when (result) {
                 is Result.Success -> {
                     val data = result.data
                     responseCallback.invoke(Result.Success(data))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * "data", or an empty object when it is absent, goes through
      * GetCareReceiverInfoResponseData.from, so a missing payload still reports Success.
      */
     override fun getCareReceiverInfo(
         responseCallback: (Result<GetCareReceiverInfoResponseData, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetCareReceiverInfo(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val data = result.data.optJSONObject("data") ?: JSONObject()
                     responseCallback.invoke(Result.Success(GetCareReceiverInfoResponseData.from(data)))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Named arguments pass the whole InstallerPanelData to the PUT route; the body comes back
      * re-wrapped but unchanged.
      */
     override fun doPutInstallerPanel(
         installerPanelData: InstallerPanelData,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
        request(ServerApiHttpRoute.PutInstallerPanel(
            authToken = authToken,
            installerPanelData = installerPanelData
        )) { result ->
            when (result) {
                is Result.Success -> {
                    val data = result.data
                    responseCallback.invoke(Result.Success(data))
                }

                is Result.Failure -> {
                    responseCallback.invoke(result)
                }
            }
        }
     }

     /**
      * The contact type chooses which contacts the route asks for. A missing array gives Success
      * with an empty list.
      */
     override fun getCareReceiverContactsInfo(
         contactType: CareReceiverContactType,
         responseCallback: (Result<List<CareReceiverContactData>, NetworkException>) -> Unit
     ) {
        request(
            ServerApiHttpRoute.GetCareReceiverContactsInfo(
                authToken = authToken,
                contactType = contactType
            )
        ) { result ->
            when (result) {
                is Result.Success -> {
                    val responseJSONArray = result.data.optJSONArray("data") ?: JSONArray()
                    val contacts = arrayListOf<CareReceiverContactData>()
                    for (i in 0 until responseJSONArray.length()) {
                        // optJSONObject returns null for an element that is not an object, and
                        // that value is passed to CareReceiverContactData.from as is.
                        val jsonObject = responseJSONArray.optJSONObject(i)
                        val contactData = CareReceiverContactData.from(jsonObject)
                        contacts.add(contactData)
                    }
                    responseCallback.invoke(Result.Success(contacts))
                }

                is Result.Failure -> {
                    responseCallback.invoke(result)
                }
            }
        }
     }

     /**
      * Triggers a manual SMS command for the device IMEI and returns the envelope.
      */
     override fun doPostManualSMSCommand(
         imei: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
        request(
            ServerApiHttpRoute.PostManualSMSCommand(
                authToken = authToken,
                imei = imei
            )
        ) { result ->
            when (result) {
                is Result.Success -> {
                    val data = result.data
                    responseCallback.invoke(Result.Success(data))
                }

                is Result.Failure -> {
                    responseCallback.invoke(result)
                }
            }
        }
     }

     /**
      * Posts the verification code with the token; the body is re-wrapped unchanged.
      */
     override fun doPostInstallerVerifyCode(
         code: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
        request(
            ServerApiHttpRoute.PostInstallerAuthVerifyCode(
                authToken = authToken,
                code = code
            )
        ) { result ->
            when (result) {
                is Result.Success -> {
                    val data = result.data
                    responseCallback.invoke(Result.Success(data))
                }

                is Result.Failure -> {
                    responseCallback.invoke(result)
                }
            }
        }
     }

     /**
      * PUT on the installer verify-code route with only the token, used apart from the
      * code-carrying POST above.
      */
     override fun doPutInstallerVerifyCode(
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
        request(
            ServerApiHttpRoute.PutInstallerAuthVerifyCode(
                authToken = authToken
            )
        ) { result ->
            responseCallback.invoke(result)
        }
     }

     /**
      * Sends the full CareReceiverData for an update; the reply is forwarded.
      */
     override fun updateCareReceiverInfo(
         careReceiverData: CareReceiverData,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
        request(
            ServerApiHttpRoute.UpdateCareReceiverInfo(
                authToken = authToken,
                careReceiverData = careReceiverData
            )
        ) { result ->
            responseCallback.invoke(result)
        }
     }

     /**
      * Creates the listed contacts in one request; an empty list is passed on unchanged.
      */
     override fun createCareReceiverContactsInfo(
         careReceiverContactDataList: List<CareReceiverContactData>,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
        request(
            ServerApiHttpRoute.CreateCareReceiverContactsInfo(
                authToken = authToken,
                careReceiverContactDataList = careReceiverContactDataList
            )
        ) { result ->
            responseCallback.invoke(result)
        }
     }

     /**
      * Updates the listed contacts in one request, the same way create does.
      */
     override fun updateCareReceiverContactsInfo(
         careReceiverContactDataList: List<CareReceiverContactData>,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
        request(
            ServerApiHttpRoute.UpdateCareReceiverContactsInfo(
                authToken = authToken,
                careReceiverContactDataList = careReceiverContactDataList
            )
        ) { result ->
            responseCallback.invoke(result)
        }
     }

     /**
      * Deletes contacts by id list; ids are forwarded without de-duplication.
      */
     override fun deleteCareReceiverContactsInfo(
         contactIdList: List<String>,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit
     ) {
        request(
            ServerApiHttpRoute.DeleteCareReceiverContactsInfo(
                authToken = authToken,
                contactIdList = contactIdList
            )
        ) { result ->
            responseCallback.invoke(result)
        }
     }

     /**
      * Builds each GPSGroupInfo by hand from six string fields; any missing key becomes "". A
      * missing "data" array gives an empty list.
      */
     override fun getGPSGroup(
         responseCallback: (Result<ArrayList<GPSGroupInfo>, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetGPSGroup(authToken)) { result ->
             when (result) {
                 is Result.Success -> {
                     val createGPSGroupInfoList = arrayListOf<GPSGroupInfo>()
                     val responseJsonArray = result.data.optJSONArray("data")
                     if (responseJsonArray != null) {
                         for (i in 0 until responseJsonArray.length()) {
                             val responseJsonObject = responseJsonArray.optJSONObject(i)

                             val gpsGroupId = responseJsonObject.optString("gps_group_id")
                             val userId = responseJsonObject.optString("user_id")
                             val mac = responseJsonObject.optString("mac")
                             val startTime = responseJsonObject.optString("start_time")
                             // The JSON key countdown_time maps to the mCountDownTime argument;
                             // the value stays a string, with no unit conversion.
                             val countdownTime = responseJsonObject.optString("countdown_time")
                             val entry = responseJsonObject.optString("entry")

                             val gpsGroupInfo = GPSGroupInfo(
                                 mGpsGroupId = gpsGroupId,
                                 mUserId = userId,
                                 mMac = mac,
                                 mStartTime = startTime,
                                 mCountDownTime = countdownTime,
                                 mEntry = entry,
                             )

                             createGPSGroupInfoList.add(gpsGroupInfo)
                         }
                     }
                     responseCallback.invoke(Result.Success(createGPSGroupInfoList))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Asks for the history of one GPS group id and builds a GPSGroupHistoryInfo from each element
      * of "data".
      */
     override fun getGPSGroupHistory(
         gpsGroupId: String,
         responseCallback: (Result<ArrayList<GPSGroupHistoryInfo>, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.GetGPSGroupHistory(authToken, gpsGroupId)) { result ->
             when (result) {
                 is Result.Success -> {
                     val gpsGroupHistoryInfoList = arrayListOf<GPSGroupHistoryInfo>()
                     val responseJsonArray = result.data.optJSONArray("data")
                     if (responseJsonArray != null) {
                         for (i in 0 until responseJsonArray.length()) {
                             val responseJsonObject = responseJsonArray.optJSONObject(i)

                             val id = responseJsonObject.optString("id")
                             val gpsGroupId = responseJsonObject.optString("gps_group_id")
                             // Longitude and latitude are kept as strings, so a JSON number such
                             // as 121.5 arrives as "121.5", and a missing key as "".
                             val longitude = responseJsonObject.optString("longitude")
                             val latitude = responseJsonObject.optString("latitude")
                             val time = responseJsonObject.optString("time")

                             val gpsGroupHistoryInfo = GPSGroupHistoryInfo(
                                 mId = id,
                                 mGpsGroupId = gpsGroupId,
                                 mLongitude = longitude,
                                 mLatitude = latitude,
                                 mTime = time,
                             )

                             gpsGroupHistoryInfoList.add(gpsGroupHistoryInfo)
                         }
                     }
                     responseCallback.invoke(Result.Success(gpsGroupHistoryInfoList))
                 }

                 is Result.Failure -> {
                     responseCallback.invoke(result)
                 }
             }
         }
     }

     /**
      * Posts a new GPS group from gpsGroupParams with the token.
      */
     override fun doPostGPSGroup(
         gpsGroupParams: GPSGroupParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostGPSGroup(authToken, gpsGroupParams)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Sends history params without a token; the route is built from the params alone.
      */
     override fun doPostGPSGroupHistory(
         gpsGroupHistoryParams: GPSGroupHistoryParams,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostGPSGroupHistory(gpsGroupHistoryParams)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * Starts a firmware update for the given firmware id and forwards the envelope.
      */
     override fun doFirmwareUpdate(
         firmwareId: String,
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PostPanelFirmware(authToken, firmwareId)) { result ->
             responseCallback.invoke(result)
         }
     }

     /**
      * PUT with only the token on the firmware-notify route; the reply is forwarded raw.
      */
     override fun bypassFirmwareNotify(
         responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
     ) {
         request(ServerApiHttpRoute.PutPanelFirmwareNotify(authToken)) { result ->
             responseCallback.invoke(result)
         }
     }
}
