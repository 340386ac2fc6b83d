/*
 * Base error callback for commands sent from a CommandFragment. When the configured base URL
 * contains "v2", it first applies generic handling by HTTP status. Then, if the fragment is still
 * attached, it lowers the fragment's progress-dialog count and hands the error to the subclass.
 * Errors with no network response at all go on to VolleyClient.handleVolleyClientError for
 * connection-level toasts.
 */
package com.garlenex.fourSecure.command

import com.android.volley.Response
import com.android.volley.VolleyError
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.PanelStatusCenter
import com.google.gson.Gson

import java.lang.ref.WeakReference

abstract class VolleyErrorListener
constructor(outerclass: CommandFragment?, private val mShowProgressDialog : Boolean = false,
            private val mCommandName: String)
    : Response.ErrorListener{

    // The fragment is held weakly, so a pending request does not keep it alive. A callback that
    // arrives after it is gone skips all fragment work.
    private val mOuterClassRef: WeakReference<CommandFragment> = WeakReference(outerclass)

    override fun onErrorResponse(volleyError: VolleyError) {
        // Becomes true only when reading the error body throws. In that case the subclass's
        // onErrorExecute is skipped.
        var isErrorResponseHandled = false
        if (UIHelper.getResString(R.string.base_url).contains("v2")){
            if (volleyError.networkResponse != null) {
                val httpStatusCode = volleyError.networkResponse.statusCode //example: 409, 500 etc
                val message = volleyError.message

                if (volleyError.networkResponse.data != null) {
                    // Status 500 and above gets generic handling without reading the body.
                    if (httpStatusCode >= 500) {
                        handleHTTPErrorCode(httpStatusCode)
                    }
                    else {
                        try {
                            val body = String(volleyError.networkResponse.data, Charsets.UTF_8)
                            LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body = $body")
                            // A body that is not JSON throws here and lands in the catch below.
                            val myMap = Gson().fromJson(body, Map::class.java)
                            if (myMap != null) {
                                LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body json = $myMap")
                                if (myMap.containsKey("code")) {
                                    // If "code" or "message" is absent or not a string, the cast
                                    // throws and is caught below. Without a "code" key, no generic
                                    // handling runs at all.
                                    val code = myMap["code"] as String
                                    val bodyMessage = myMap["message"] as String
                                    // Example: a 409 with code "007" gets no generic handling,
                                    // while a 409 with code "001" reaches handleHTTPErrorCode,
                                    // which only logs for 409. A 403 with any code shows the
                                    // "other failure 403" toast.
                                    when (httpStatusCode) {
                                        409,-> {
                                            // these 409 codes get no generic error handling
                                            if (code != "007" && code != "036" && code != "040") {
                                                handleHTTPErrorCode(httpStatusCode)
                                            }
                                        }
                                        else -> {
                                            handleHTTPErrorCode(httpStatusCode)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            isErrorResponseHandled = true
                        }
                    }
                }
                else {
                    // A response with no body still gets generic handling by status.
                    handleHTTPErrorCode(httpStatusCode)
                }
            }
        }
        val referencedFragment: CommandFragment? = mOuterClassRef.get()
        if (referencedFragment != null && referencedFragment.isAdded) {

            if (mShowProgressDialog) {
                // mDialogCount is shared by all dialog-showing requests of the fragment. The
                // dialog closes only when the count reaches zero or below, so with two requests in
                // flight, the first failure leaves the count at 1 and the dialog stays open.
                referencedFragment.mDialogCount = referencedFragment.mDialogCount - 1
                LogUtils.d("climax.4secure","on ERROR: finishes a progress dialog, count = ${referencedFragment.mDialogCount}")
                if (referencedFragment.mDialogCount <= 0) {
                    referencedFragment.clearCommandSentDialog()
                }
            }

            if (!isErrorResponseHandled) {
                onErrorExecute(volleyError, referencedFragment)
            }

            // Runs only while the fragment is attached. HTTP errors were handled above, so only
            // responseless failures, such as a timeout or no connection, reach the toast mapping.
            if (volleyError.networkResponse == null) {
                VolleyClient.handleVolleyClientError(mCommandName, volleyError)
            }
        }

    }

    open fun onErrorExecute(volleyError: VolleyError) {}

    abstract fun onErrorExecute(volleyError: VolleyError,
                                referencedFragment: CommandFragment)

    companion object {
        // Always logs the status first, then picks a side effect. 400, 404, 405, 406 and 409 are
        // only logged.
        fun handleHTTPErrorCode(httpStatusCode: Int) {
            LogUtils.e("climax.4secure", "[CommandFragment][sendComand] http status code = $httpStatusCode")
            when (httpStatusCode) {
                // no generic message for these codes
                400, 404, 405, 406, 409 -> {
                }
                // Whether the toast shows depends on the flavor, but the token-expiration listener
                // is always informed.
                401 -> {
                    if (FlavorFactory.getFlavorInstance().isShowLogoutToast()) {
                        UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_login_timeout))
                    }

                    CommandFragment.informTokenExpirationListener()
                }
                410 -> {
                    // A 410 marks the panel's GSM value as "0" instead of showing a message.
                    PanelStatusCenter.getInstace().panel.mPanelGSM = "0"                // update GSM value
                }
                else -> {
                    // Example: 403 gives the other-failure text followed by " 403".
                    var msg = UIHelper.getResString(R.string.v2_mg_command_error_other_failure)
                    msg += " $httpStatusCode"
                    UIHelper.showToast(msg)
                }
            }
        }
    }
}
