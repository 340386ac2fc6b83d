/*
 * Sends REST commands through a Command object and shows one shared loading dialog while counted
 * commands are outstanding. sendRESTCommand tags each request and raises mDialogCount; the first
 * counted command opens the dialog and starts a watchdog thread that lowers the count once per
 * timeout period and dismisses the dialog at zero. clearGarbages cancels requests tagged with the
 * class name, the token timer and the dialog, and runs on pause and before leaving the activity.
 * The companion keeps at most one weakly held token-expiration listener, which response checking
 * notifies on code "999".
 */
package com.garlenex.fourSecure.command

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Timer

import kotlin.Unit

import org.json.JSONException
import org.json.JSONObject

open class CommandFragment : BaseFragment() {

    /**
     * Also the spacing between later timeouts, because the watchdog resets its counter to 1 after
     * each one.
     */
    protected val COMMAND_WAITING_TIME_IN_SECS = 30

    /**
     * Counted commands the dialog still waits for: raised here per shown command, lowered by the
     * watchdog per timeout, and reset to 0 by cancel or clearCommandSentDialog.
     */
    var mDialogCount = 0
    /**
     * Every dialog in this list is dismissed in onDestroy.
     */
    var mDialogs: ArrayList<Dialog> = ArrayList()

    /**
     * Lets the UI-thread runnable, the cancel listener and the watchdog thread check that the
     * fragment is still alive and added before touching it.
     */
    private val mThisWeakRef: WeakReference<CommandFragment> = WeakReference(this)

    /**
     * Default request tag, set to the class name in onCreate; clearGarbages cancels only requests
     * carrying this tag.
     */
    protected lateinit var mTagString: String
    protected lateinit var mCommand: Command

    private var mValidateTokenTimer: Timer? = null

    private var mCommandSentDialog: ProgressDialog? = null
    private var mCommandSentDialogControlFlag = false
    /**
     * Bumped by each showCommandSentDialog call so an older watchdog thread sees a newer one has
     * started and exits.
     */
    @Volatile private var mCommandSentDialogGeneration = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mCommand = Command()
        mValidateTokenTimer = null

        // Created here so clearCommandSentDialog can dismiss it even when no command has shown a
        // dialog yet, for example on an early onPause.
        mCommandSentDialog = ProgressDialog(context, R.style.ProgressDialogStyle)

        mTagString = this.javaClass.name

        mCommandSentDialogControlFlag = false
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground cancels pending tagged requests and drops the dialog and count,
        // so nothing keeps waiting while the fragment is paused.
        clearGarbages()
    }

    override fun onDestroy() {
        super.onDestroy()
        for (dialog in mDialogs) {
            dialog.dismiss()
        }
    }

    fun startNewActivity(bFinishCurrentActivty: Boolean, intent: Intent) {

        // Cleanup runs before finishing or starting, so requests and the dialog do not outlive the
        // screen; requireActivity throws if the fragment is detached.
        clearGarbages()

        if (bFinishCurrentActivty) {
            this.requireActivity().finish()
        }
        this.requireActivity().startActivity(intent)

    }

    fun finishCurrentActivity() {

        clearGarbages()

        // requireActivity throws IllegalStateException when the fragment is detached; here that is
        // only logged.
        try {
            requireActivity().finish()
        } catch (e: Exception) {
            Log.d("JNI", e.localizedMessage)
        }

    }

    fun sendRESTCommand(command: String, token: String?, params: JSONObject, responseListener: VolleyResponseListener, errorListener: VolleyErrorListener, showDialog: Boolean, cmdTag: Any?) {

        // A caller-supplied tag, such as commandCancelTag, puts the request outside the class-name
        // cancellation in clearGarbages.
        val tag = cmdTag ?: mTagString
        mCommand.sendCommand(command, token, params, responseListener, errorListener, tag)

        if (showDialog) {
            // Only the first counted command opens a dialog. Example: three sends with showDialog
            // give one dialog and count 3; the watchdog lowers it at about 29, 58 and 87 seconds
            // and dismisses at the last.
            if (mDialogCount == 0) {
                showCommandSentDialog()
            }
            mDialogCount++
        }
    }

    fun showCommandSentDialog() {

        // Without an attached activity no dialog or watchdog is started.
        val activity: FragmentActivity = getActivity() ?: return
        activity.runOnUiThread {

            val mCmdFragThis = mThisWeakRef.get()
            if (mCmdFragThis != null && mCmdFragThis.isAdded) {

                // A fresh dialog replaces the one created in onCreate, built on the UI thread with
                // the live context.
                mCommandSentDialog = ProgressDialog(mCmdFragThis.context, R.style.ProgressDialogStyle)
                mCommandSentDialog!!.setMessage(UIHelper.getResString(R.string.v2_mg_loading))
                mCommandSentDialog!!.setCancelable(true)
                mCommandSentDialog!!.setCanceledOnTouchOutside(false)

                if (mCommandSentDialog != null) {
                    mCommandSentDialog!!.show()

                    // A user cancel clears the flag, which ends the watchdog loop, and zeroes the
                    // count so the next shown command opens a new dialog.
                    mCommandSentDialog!!.setOnCancelListener { dialog ->

                        val mCmdFragThis = mThisWeakRef.get()
                        if (mCmdFragThis != null && mCmdFragThis.isAdded) {
                            mCmdFragThis.mCommandSentDialogControlFlag = false
                            mCmdFragThis.mDialogCount = 0

                            LogUtils.d("climax.4secure", "user FORCES finishes all progress dialog, count = " + mCmdFragThis.mDialogCount)
                        }
                    }
                }

            }
        }

        // Incremented on the calling thread before the thread starts and captured, so the loop can
        // compare its own generation with the latest one.
        val generation = ++mCommandSentDialogGeneration
        // Dismisses the progress dialog once the command waiting time has passed
        val thread = object : Thread() {

            override fun run() {

                val mCmdFragThis = mThisWeakRef.get()
                // The fragment is checked once when the thread starts; the loop then uses this
                // reference.
                if (mCmdFragThis != null && mCmdFragThis.isAdded) {

                    var i = 1
                    // The loop runs while the flag is set. It stops when the dialog is cancelled,
                    // cleared, replaced by a newer wait, or when the last counted command times
                    // out. i starts at 1 and rises after each one-second sleep, so a timeout is
                    // taken when i reaches 30, after about 29 seconds.
                    while (mCommandSentDialogControlFlag) {
                        try {
                            sleep(1000)
                            LogUtils.v("climax.4secure", currentThread().name + " waited " + i + " secs")
                        } catch (e: Exception) {
                            Helper.logExecptionStackTrace(e)
                        }

                        if (!mCommandSentDialogControlFlag || generation != mCommandSentDialogGeneration) break
                        i++
                        if (i >= COMMAND_WAITING_TIME_IN_SECS) {
                            LogUtils.d("climax.4secure", "-----------------command sent time out--------------------")

                            // One timeout accounts for one outstanding command, not all of them.
                            mCmdFragThis.mDialogCount--
                            LogUtils.d("climax.4secure", "timeout a progress dialog, count = " + mCmdFragThis.mDialogCount)

                            if (mCmdFragThis.mDialogCount <= 0) {

                                mCommandSentDialogControlFlag = false
                                LogUtils.d("climax.4secure", currentThread().name + " dismisses dialog")
                                mCommandSentDialog!!.dismiss()
                                break
                            }
                            // Gives the next outstanding command a full waiting period.
                            i = 1
                        }
                    }

                    LogUtils.v("climax.4secure", "-----------------break command sent thread loop--------------------")
                }
            }
        }

        // Set before start so the loop condition is true on entry, even though the runnable posted
        // above may not have run yet.
        mCommandSentDialogControlFlag = true
        thread.start()
    }

    fun clearCommandSentDialog() {

        // Zeroing the count lets the next shown command open a new dialog; clearing the flag stops
        // the watchdog at its next check.
        mDialogCount = 0
        mCommandSentDialogControlFlag = false
        mCommandSentDialog!!.dismiss()
    }

    private fun clearGarbages() {
        // Requests sent with any other tag keep running.
        mCommand.cancelAllRequests(mTagString)

        mValidateTokenTimer?.apply {
            cancel()
            mValidateTokenTimer = null
        }

        clearCommandSentDialog()
    }

    /**
     * Passing this as cmdTag tags a request with the Command object, so clearGarbages does not
     * cancel it.
     */
    fun commandCancelTag(): Any {
        return mCommand
    }

    fun showActionBar() {

        // Requires the host to be an AppCompatActivity with a support action bar; a cast or !!
        // failure throws otherwise.
        if (!(getActivity() as AppCompatActivity).supportActionBar!!.isShowing) {
            (getActivity() as AppCompatActivity).supportActionBar!!.show()
        }
    }

    fun hideActionBar() {
        if ((getActivity() as AppCompatActivity).supportActionBar!!.isShowing) {
            (getActivity() as AppCompatActivity).supportActionBar!!.hide()
        }
    }

    /**
     * With no callback the dialog only offers an OK button that does nothing further.
     */
    fun showUpdateSuccessDialog(confirmCallback: (() -> Unit)? = null) {
        DialogUtils.showCommonDialog(
            context = requireContext(),
            message = getString(R.string.v2_mg_update_successful),
            positiveString = getString(R.string.v2_ok),
            confirmCallback = confirmCallback
        )
    }

    interface TokenExpirationListener {
        fun onTokenExpired()
    }

    companion object {
        /**
         * Null until the first registration; afterwards it holds at most one entry because each
         * add clears it first.
         */
        private var sTokenExpirationListeners: ArrayList<WeakReference<TokenExpirationListener>>? = null

        // Registers a unique listener.
        @Synchronized
        fun addUniqueTokenExpirationListener(l: TokenExpirationListener) {
            // Clearing before adding makes the newest registration replace any earlier one.
            if (sTokenExpirationListeners == null) {
                sTokenExpirationListeners = ArrayList()
            } else {
                sTokenExpirationListeners!!.clear()
            }
            LogUtils.d("climax.4secure", "[CommandFragment]addUniqueTokenExpirationListener")
            sTokenExpirationListeners!!.add(WeakReference(l))
        }

        @Synchronized
        fun clearTokenExpirationListener() {
            if (sTokenExpirationListeners != null) {
                sTokenExpirationListeners!!.clear()
            }
            LogUtils.d("climax.4secure", "[CommandFragment]clearTokenExpirationListener")
            sTokenExpirationListeners = null
        }

        // Informs the first listener that is still alive.
        @Synchronized
        fun informTokenExpirationListener() {
            if (sTokenExpirationListeners != null) {
                LogUtils.d("climax.4secure", "[CommandFragment]clearTokenExpirationListener, sTokenExpirationListeners:" + sTokenExpirationListeners!!)
                // Notifies only the first listener still alive and returns; cleared references are
                // skipped, not removed.
                for (l in sTokenExpirationListeners!!) {
                    val l2 = l.get()
                    if (l2 != null) {
                        l2.onTokenExpired()
                        return
                    }
                }
            }
        }

        fun checkCommandResponseAndShowServerErrorToast(jsObj: JSONObject?): Boolean {

            if (jsObj != null) {
                try {
                    // Parsing from text gives a separate copy, so removing the token for logging
                    // leaves the caller's object unchanged.
                    val clonedResponse = JSONObject(jsObj.toString())
                    clonedResponse.remove("token")
                    LogUtils.v("climax.4secure", "Command response: $clonedResponse")
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
            }

            if (jsObj != null && jsObj.has("result")) {
                try {

                    // A missing "code" or "message" makes getString throw; the catch below logs it
                    // and the method returns false.
                    if (!jsObj.getBoolean("result")) {

                        val code = jsObj.getString("code")
                        val message = jsObj.getString("message")

                        LogUtils.d("climax.4secure", "checkCommandResponseAndShowServerErrorToast result code = $code , $message")

                        // show error msg
                        if (code != null) {
                            // Only "015", "993" and "999" show a toast; listed and unlisted other
                            // codes do nothing. "999" always notifies the token listener, and its
                            // toast depends on the flavor.
                            when (code) {
                                "015" -> UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_user_not_exist))

                                "993" -> UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_action_timeout))

                                "999" -> {
                                    if (FlavorFactory.getFlavorInstance().isShowLogoutToast) {
                                        UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_login_timeout))
                                    }
                                    informTokenExpirationListener()
                                }
                                "996", "998", "011", "010", "050", "500", "004",
                                -> {
                                }
                            }
                        }
                    } else {
                        // Success needs result true and code "000" or "0":
                        // {"result":true,"code":"000"} returns true, {"result":true,"code":"1"}
                        // returns false, and a missing code throws and returns false.
                        if (jsObj.getString("code") == "000" || jsObj.getString("code") == "0") {
                            return true
                        }
                    }
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
            }
            return false
        }
    }
}
